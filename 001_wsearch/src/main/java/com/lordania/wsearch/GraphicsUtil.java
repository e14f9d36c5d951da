/*
 * Draws filled, outlined star shapes for sprite images. createStarImage makes a square transparent
 * image, asks createStarShape for a star of half the image size, moves the origin to the centre,
 * then fills and outlines the star.
 */
package com.lordania.wsearch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class GraphicsUtil {

	/**
	 * size must be positive, since BufferedImage rejects a zero width or height; the outer radius
	 * is size / 2, so size 20 gives a star of radius 10 centred at (10, 10) whose points touch the
	 * edges.
	 */
	public static BufferedImage createStarImage(int size, Color col) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setColor(new Color(0, 0, 0, 0));
		g2.fillRect(0, 0, size, size);
		float sz2 = ((float) size) / 2;
		Shape s = createStarShape(sz2);
		g2.translate(sz2, sz2);
		g2.setColor(col);
		g2.fill(s);
		g2.setStroke(new BasicStroke(0.5f));
		g2.setColor(Color.black);
		g2.draw(s);
		g2.dispose();
		return img;
	}

	/**
	 * Creates a star shape
	 * 
	 * @param radius Radius of star
	 * @return Shape representing star.
	 */
	public static Shape createStarShape(float radius) {
		return createStarShape(radius, radius / 3, 5);
	}


	/**
	 * Builds 2 × noPoints vertices around the origin, alternating between radius and insideRadius,
	 * angleDelta apart; 5 points give 10 vertices 36 degrees apart. Angle 0 gives (0, radius),
	 * which in screen coordinates points straight down.
	 */
	public static Shape createStarShape(float radius, float insideRadius, int noPoints) {
		GeneralPath gp = new GeneralPath();
		float angleDelta = (float) (Math.PI * 2 / (noPoints * 2));
		float angle = 0;
		boolean onOutside = true;
		for (int i = noPoints * 2; i > 0; i--) {
			float spokeRadius = onOutside ? radius : insideRadius;
			float x = (float) (spokeRadius * Math.sin(angle));
			float y = (float) (spokeRadius * Math.cos(angle));
			// Only the first vertex has angle 0, so it starts the path and the others extend it;
			// closePath joins the last inner vertex back to it.
			if (angle == 0)
				gp.moveTo(x, y);
			else
				gp.lineTo(x, y);
			onOutside = !onOutside;
			angle += angleDelta;
		}
		gp.closePath();
		return gp;
	}

}
