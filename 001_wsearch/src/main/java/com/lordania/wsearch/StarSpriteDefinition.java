/*
 * Draws a square star sprite whose colour follows its state; the state drops every quarter second
 * and there is no gravity. Star images come from GraphicsUtil and are kept at two levels: the last
 * image each definition used, then a shared cache of soft references keyed by colour and pixel
 * size.
 */
package com.lordania.wsearch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class StarSpriteDefinition implements SpriteDefinition {
	
	private static Map<Key, Reference<BufferedImage>> imageCache = new HashMap<Key, Reference<BufferedImage>>(10);
	
	/**
	 * One mutable key is reused for lookups under the cache lock, and entries are stored under a
	 * fresh Key because this one changes on the next lookup.
	 */
	private static Key tempReadKey = new Key(Color.black, 0);
	
	public static StarSpriteDefinition getStarDefinition(float sz, Color col) {
		return new StarSpriteDefinition(sz, col);
	}
	
	private float sz;
	private Color col;
	
	// cache on last image
	private int lastSizePixels;
	private Color lastColour;
	private BufferedImage lastImage;
	
	private StarSpriteDefinition(float sz, Color col) {
		this.sz = sz;
		this.col = col;
	}
	public float getSecondsPerStateDecrement() {
		return 1.0F / 4;
	}
	public float getSizeX() {
		return sz;
	}
	public float getSizeY() {
		return sz;
	}
	public float getGravity() {
		return 0;
	}
	public void render(Graphics2D g2, float x, float y, float xscale, float yscale, int state) {
		// State 5 and above draws the darker colour, 2 to 4 the base colour, and 0 or 1 white.
		Color colToRender = (state >= 5) ? col.darker() : ((state < 2) ? Color.white : col); 
		int sizeX = Math.round(xscale * sz);
		int sizeY = Math.round(yscale * sz);
		BufferedImage img;
		// reuse the last image if size and colour are unchanged,
		// otherwise look it up in the shared cache
		int sizePixels = Math.min(sizeX, sizeY);
		// Colours are compared by identity, and darker() returns a new Color on each call, so
		// states 5 and above always go to the shared cache.
		if (sizePixels == lastSizePixels && colToRender == lastColour) {
			img = lastImage;
		}
		else {
			img = getImage(colToRender, sizePixels);
			lastSizePixels = sizePixels;
			lastColour = colToRender;
			lastImage = img;
		}
		AffineTransform tr = AffineTransform.getTranslateInstance(x * xscale, y * yscale);
		g2.drawRenderedImage(img, tr);
		g2.setColor(colToRender);
	}
	
	private static BufferedImage getImage(Color col, int sizePixels) {
		synchronized (imageCache) {
			tempReadKey.col = col;
			tempReadKey.sizePixels = sizePixels;
			Reference<BufferedImage> rImg = imageCache.get(tempReadKey);
			BufferedImage img = rImg == null ? null : rImg.get();
			// An entry that is missing or whose soft reference was cleared is drawn again and
			// stored.
			if (img == null) {
				img = GraphicsUtil.createStarImage(sizePixels, col);
				imageCache.put(new Key(col, sizePixels), new SoftReference<BufferedImage>(img));
			}
			return img;
		}
	}
	
	private static class Key {
		private Color col;
		private int sizePixels;
		Key(Color c, int pixels) {
			col = c;
			sizePixels = pixels;
		}
		public boolean equals(Object o) {
			Key k2 = (Key) o;
			if (this.sizePixels != k2.sizePixels) return false;
			if (!k2.col.equals(col)) return false;
			return true;
		}
		public int hashCode() {
			return sizePixels ^ col.hashCode(); 
		}
	}
}
