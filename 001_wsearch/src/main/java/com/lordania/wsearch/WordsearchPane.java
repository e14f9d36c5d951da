package com.lordania.wsearch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Component that draws a word search grid, handles square selection and runs
 * the star animations.
 */
public class WordsearchPane extends JComponent
{
	/**
	 * a smaller font size than this is considered unreadable at an average:
	 * if a smaller font size would need to be used, then we'll just have to
	 * let it overflow
	 */
	private static final int MIN_FONT_SIZE = 8;
	
	private WordsearchGrid grid;
	private Font font;
	private float fontAscent;
	private Set<WordPosition> wordsFound = new HashSet<WordPosition>(20);
	private int selectedPosX = -1;
	private int selectedPosY = -1;
	private Color colStrokes = Color.blue;
	private Color colSelectedSquare = Color.red;
	private List<WordsearchPane.Listener> listeners = new ArrayList<WordsearchPane.Listener>(2);
	private List<AnimationJob> animations = new ArrayList<AnimationJob>(4);
	private Thread animationJobThread;
	
	private static final int STAR_TICK_MILLIS = 50;
	
	/**
	 * the main part of the dynamic explosion "star" display is handled by a generic
	 * sprite manager.
	 */
	private SpriteManager spriteManager;
	
	/**
	 * different color stars with different proportions of hollowness of the inner
	 * pentagon		 
	 */
	private StarSpriteDefinition[] starDefinitions = {
			StarSpriteDefinition.getStarDefinition(0.3f, Color.yellow),
			StarSpriteDefinition.getStarDefinition(0.4f, Color.orange),
			StarSpriteDefinition.getStarDefinition(0.4f, Color.red),
			StarSpriteDefinition.getStarDefinition(0.5f, Color.yellow)			
	};
	
	private Random ranGen = new HighQualityRandom();	
	
	private Rectangle lastChangedRectangle = null;
	
	private Color textColour = Color.black;
	
	/** guards textColour and colStrokes, which the end-game animation replaces */
	private final Object colourLock = new Object();
	
	/**
	 * volatile as we're intending to use for inter-thread communication,
	 * so should not need more than this (we're not doing anything "non-atomic"
	 * here)
	 */
	private volatile boolean animationStopRequested;
	
	private volatile boolean endOfGameAnimationInProgress;
	
	private volatile boolean gameFinished;
	
	public WordsearchPane(final WordsearchGrid grid)
	{
		this.grid = grid;
		// Sets a floor of 12 pixels per square, though the getMinimumSize override always reports
		// 100x100.
		setMinimumSize(new Dimension(grid.getSizeX() * 12, grid.getSizeY() * 12));
		addMouseListener(new MouseAdapter()
		{
			@Override
            public void mousePressed(final MouseEvent evt)
			{
				if (gameFinished())
				{
					// game now finished no more user interaction
					return;
				}
				
				int mouseX = evt.getX(), mouseY = evt.getY();	
				// Integer division picks the square under the pointer, so a 600-pixel width over
				// 15 columns gives 40-pixel squares and x=85 maps to column 2.
				int xp = (int)(mouseX / getSquareSizeX());
				int yp = (int)(mouseY / getSquareSizeY());				
				squareSelected(xp, yp);
			}
			
		});
		setDoubleBuffered(true);
		spriteManager = new SpriteManager(grid.getSizeX(), grid.getSizeY());
		spriteManager.addTickListener(new SpriteManager.TickListener()
		{
			@Override
            public void spriteTick(
					final float changedMinX,
					final float changedMinY,
					final float changedMaxX,
					final float changedMaxY)
			{
				float sqX = getSquareSizeX(), sqY = getSquareSizeY();
				// Sprite bounds arrive in grid units and are scaled to pixels here; ceil rounds
				// the span up to whole squares.
				int x0 = (int)(changedMinX * sqX);
				int y0 = (int)(changedMinY * sqY);
				int w  = (int)(sqX * Math.ceil(changedMaxX - changedMinX));
				int h  = (int)(sqY * Math.ceil(changedMaxY - changedMinY));
				Rectangle r = new Rectangle(x0, y0, w, h);
				Rectangle rToDraw = r;
				if (lastChangedRectangle != null)
				{
					// Repainting the union also clears what the previous tick drew, so stars leave
					// no trails.
					rToDraw = r.union(lastChangedRectangle);
				}
				repaint(rToDraw);
				lastChangedRectangle = r;
			}
		});
		
		// The sprite manager and animation thread start at construction and keep running until
		// terminateThreads is called.
		animationJobThread = createAnimationThread();
		
		spriteManager.startAnimating();
		animationJobThread.start();
		
		addComponentListener(new ComponentAdapter()
		{
			@Override
            public void componentResized(final ComponentEvent e)
			{
				// the component size changed, so forget about the old font size
				// and the last repainted region
				font = null;
				lastChangedRectangle = null;
			}		
		});

	}
	
	/**
	 * stop the animation thread and the sprite manager's animation
	 */
	public void terminateThreads()
	{
		// The flag stops the loop between jobs, and the interrupt wakes the thread if it is
		// waiting or sleeping.
		animationStopRequested = true;
		animationJobThread.interrupt();
		spriteManager.stopAnimating();
	}
	
	public boolean gameFinished()
	{	
		return gameFinished;
	}
	
	private float getSquareSizeX()
	{		
		return ((float)getWidth())/grid.getSizeX();
	}
	
	private float getSquareSizeY()
	{
		return ((float)getHeight()) / grid.getSizeY();
	}
	
	@Override
	public void paintComponent(final Graphics g) 
	{
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setColor(Color.white);
		// Clears only the clip, which the partial repaints from the sprite tick keep small.
		g2.fill(g.getClip());
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);		
		FontRenderContext frc = g2.getFontRenderContext();
		if (font == null) chooseFont(frc);

		float squareSizeX = getSquareSizeX();
		float squareSizeY = getSquareSizeY();
				
		if (font != null)
		{
			g2.setFont(font);			
			int gridX = grid.getSizeX(), gridY = grid.getSizeY();
			
			/*
			 * we use the "clip" region to draw only the bits that have changed this time
			 * around; if there are only a few bits changed, this saves us from redrawing
			 * all the squares
			 */
			Rectangle clipBounds = g.getClipBounds();
			
			int minGridX = (int)(clipBounds.getX() / squareSizeX);
			int minGridY = (int)(clipBounds.getY() / squareSizeY);			
			// Adding 1 covers a square that is only partly inside the clip, and min keeps the
			// index inside the grid.
			int maxGridX = Math.min(gridX, 1 + (int)(clipBounds.getMaxX() / squareSizeX));
			int maxGridY = Math.min(gridY, 1 + (int)(clipBounds.getMaxY() / squareSizeY));

			synchronized(colourLock)
			{
				g2.setColor(textColour);
				for (int y = minGridY; y < maxGridY; y++)
				{
					for (int x = minGridX; x < maxGridX; x++)
					{
						String charStr = String.valueOf(grid.charAt(x, y));
						Rectangle2D bounds = font.getStringBounds(charStr, frc);
						float tx = (x + 0.5f) * squareSizeX - (float)bounds.getWidth() / 2;
						// Adding half the ascent places the glyph's vertical centre near the
						// square's middle.
						float ty = (y + 0.5f) * squareSizeY + fontAscent / 2;
						g2.drawString(charStr, tx, ty);
					}
				}
				
				g2.setColor(colStrokes);
			}

			// The line width is an eighth of the smaller square side, so a 40x32 square gets a
			// 4-pixel stroke.
			float strokeWidth = Math.min(squareSizeX, squareSizeY) / 8;				
			Stroke stroke = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			g2.setStroke(stroke);
			
			for (WordPosition wp : wordsFound)
			{
				Point2D pFrom = getSquareMidPoint(wp.getStartPosX(), wp.getStartPosY());
				Point2D pTo   = getSquareMidPoint(wp.getEndPosX(), wp.getEndPosY());
				Line2D l = new Line2D.Float(pFrom, pTo);
				g2.draw(l);
			}
			
			if (selectedPosX != -1)
			{
				g2.setColor(colSelectedSquare);
				Point2D centre = getSquareMidPoint(selectedPosX, selectedPosY);
				
				float sx2 = squareSizeX / 2, sy2 = squareSizeY / 2;
				Ellipse2D circ = new Ellipse2D.Float(
					(float)(centre.getX() - sx2),
					(float)(centre.getY() - sy2),
					squareSizeX,
					squareSizeY
				);
				g2.draw(circ);
			}
		}		
		
		/* paint all stars on the panel */
		spriteManager.paintSprites(g2, squareSizeX, squareSizeY);
	}

	private void squareSelected(final int xp, final int yp)
	{
		if (selectedPosX == -1)
		{
			// first square
			selectedPosX = xp;
			selectedPosY = yp;
		} else
		{
			if (xp == selectedPosX && yp == selectedPosY)
			{
				// they've clicked the same square: take that as a deselection
				// rather than trying to find a word with length 1!
				selectedPosX = -1;
				selectedPosY = -1;
			} else
			{
				// looks like they may have found a word				
				WordPosition wp = grid.findWord(selectedPosX, selectedPosY, xp, yp);				
				// A word counts only once, because add returns false for a position already in the
				// set.
				if (wp != null && wordsFound.add(wp))
				{
					fireWordSelected(wp.getWord());
					addAnimationToQueue(new StarAnimation(
						0.5f + selectedPosX,
						0.5f + selectedPosY,
						0.5f + xp,
						0.5f + yp,
						1.0f
					));
					
					// The game ends when the number of distinct words found equals the grid's word
					// count.
					if (wordsFound.size() == grid.noWords())
					{
						gameFinished = true;
						addAnimationToQueue(new EndOfGameAnimation());
					}
				}
				// The selection is cleared whether or not a word matched.
				selectedPosX = -1;
				selectedPosY = -1;
			}
		}
		repaint();
	}

	/**
	 * get the point in the grid component at which square x, y is found.
	 */
	private Point2D getSquareMidPoint(final int x, final int y)
	{
		return new Point2D.Float(
			getSquareSizeX() * (x + 0.5f),
			getSquareSizeY() * (y + 0.5f)
		);
	}
	
	public void addListener(final Listener l)
	{
		listeners.add(l);
	}
	
	private void fireWordSelected(final Word w)
	{
		int noListeners = listeners.size();
		for (int i = noListeners - 1; i >= 0; i--)
		{
			// iterate backwards so the most recently added listeners
			// are notified first
			Listener l = listeners.get(i);
			l.wordFound(w);
		}
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension(100, 100);
	}
	
	/**
	 * A listener for selection events.
	 */
	public interface Listener
	{
		public void wordFound(final Word w);
	}
	
	//---------------------------------------------------------
	//   Grid animations (star display, end game)
	//---------------------------------------------------------
	
	public abstract class AnimationJob
	{
		private int millisPerTick;
		
		AnimationJob(final int ms)
		{
			millisPerTick = ms;
		}
		
		public abstract void runAnimationTick();
		
		public abstract boolean isFinished();
		
		public int getMillisPerTick()
		{
			return millisPerTick;
		}
	}
	
	public class StarAnimation extends AnimationJob
	{
		private float 
			xdelta,
			ydelta,
			x,
			y;
		
		private int noTicks = 0, maxTick;
		
		StarAnimation(
				final float x0,
				final float y0,
				final float x1,
				final float y1,
				final float noSeconds)
		{
			super(STAR_TICK_MILLIS);
			x = x0;
			y = y0;
			// With 50 ms ticks, one second gives 20 ticks; the step per tick is the span divided
			// by that number.
			maxTick = (int)((noSeconds * 1000) / STAR_TICK_MILLIS);
			xdelta = (x1 - x0) / maxTick;
			ydelta = (y1 - y0) / maxTick;
		}

		@Override
		public void runAnimationTick()
		{
			// add a variable number of stars at our current position			
			int noStars = 3 + ranGen.nextInt(3);
			// The loop runs noStars+1 times, so each tick adds 4 to 6 stars.
			for (; noStars >= 0; noStars--)
			{
				// select a random star to play and get it moving in a random direction
				StarSpriteDefinition starType = starDefinitions[ranGen.nextInt(starDefinitions.length)];
				// give a random perturbation in position about the start point
				float starX = x + (float)ranGen.nextGaussian() / 4.0f; 
				float starY = y + (float)ranGen.nextGaussian() / 4.0f;
				// give a random perturbation in velocity and add
				float xvel = (float)(ranGen.nextGaussian() / 8.0);
				float yvel = (float)(ranGen.nextGaussian() / 8.0);				
				spriteManager.addSprite(starType, starX, starY, xvel, yvel, 1 + ranGen.nextInt(2));
			}
			x += xdelta;
			y += ydelta;
			noTicks++;
		}

		@Override
		public boolean isFinished()
		{
			if (noTicks >= maxTick) return true;
			return false;
		}		
	}
	
	public class EndOfGameAnimation extends AnimationJob
	{
		/**
		 * starts at 0.0 and rises every tick; once it reaches 1.0 the colours
		 * saturate to pure white, and once it passes maxIntensity we finish
		 */
		private float intensity = 0.0f, dIntensity = 0.015f, maxIntensity = 1.0f + dIntensity;
		private int tickCount;
		
		EndOfGameAnimation()
		{
			super(200);
		}

		@Override
		public boolean isFinished()
		{
			if (intensity > maxIntensity) return true;
			return false;
		}

		@Override
		public void runAnimationTick()
		{
			int b, g, r;
			
			if (intensity >= 1.0f)
			{
				// saturate to pure white 
				b = g = r = 255;
			} else
			{
				r = (int)(255 * (intensity + (float)ranGen.nextGaussian() / 12));
				// Gaussian jitter can push the value outside 0-255, so it is clamped before the
				// Color is built.
				r = Math.max(0, Math.min(255, r));
				g = (int)(255 * (intensity + (float)ranGen.nextGaussian() / 12));
				g = Math.max(0, Math.min(255, g));
				b = (int)(255 * (intensity + (float)ranGen.nextGaussian() / 12));
				b = Math.max(0, Math.min(255, b));
			}
			
			synchronized(colourLock)
			{
				textColour = new Color(r, g, b);
				
				// the lines also get brighter
				colStrokes = textColour;
			}
			
			// tickCount is also incremented at the end of the method, so it rises by 2 per tick
			// and this test is true every third tick.
			if (++tickCount % 3 == 0)
			{
				int x = ranGen.nextInt(grid.getSizeX()), y = ranGen.nextInt(grid.getSizeY());

				// add a variable number of stars at a random position			
				int noStars = 5 + ranGen.nextInt(5);
				for (; noStars >= 0; noStars--)
				{
					// select a random star to play and get it moving in a random direction
					StarSpriteDefinition starType = starDefinitions[ranGen.nextInt(starDefinitions.length)];
					// give a random perturbation in position about the start point
					float starX = x + (float)ranGen.nextGaussian() / 4.0f; 
					float starY = y + (float)ranGen.nextGaussian() / 4.0f;
					// give a random perturbation in velocity and add
					float xvel = (float)(ranGen.nextGaussian() / 2.0);
					float yvel = (float)(ranGen.nextGaussian() / 2.0);				
					spriteManager.addSprite(starType, starX, starY, xvel, yvel, 1 + ranGen.nextInt(2));
				}

			}
			
			intensity += dIntensity;	
			
			repaint();
			tickCount++;
		}
		
	}
	
	//--------------------------------------------------------------------------
	//  Logic to choose a font that will fit nice in the grid / screen
	//--------------------------------------------------------------------------
	
	private String fontName = "SansSerif";
	private int fontStyle = Font.PLAIN;
	
	private void chooseFont(FontRenderContext frc)
	{	
		int approxDpi = Toolkit.getDefaultToolkit().getScreenResolution();
		
		float squareSizeY = getSquareSizeY(), squareSizeX = getSquareSizeX();
		// Converts the larger square side to inches so the point size follows from 72 points per
		// inch; a 96-pixel square at 96 dpi gives 72pt.
		float inchesPerSquare = Math.max(squareSizeX, squareSizeY) / approxDpi;
		
		int approxPointSize = (int)(72 * inchesPerSquare);
		
		// start at a point size bigger than this and go down until we find something
		// that gives a nice fit--failing this, just go with minimum size and accept the
		// fact that it may overflow
		int fontSize;
		// If nothing fits, the loop leaves font at MIN_FONT_SIZE.
		for (fontSize = Math.max(approxPointSize + 2, MIN_FONT_SIZE); fontSize >= MIN_FONT_SIZE; fontSize--)
		{
			font = new Font(fontName, fontStyle, fontSize);			
			LineMetrics lm = font.getLineMetrics("W", frc);
			Rectangle2D bounds = font.getStringBounds("W", frc);
			fontAscent = lm.getAscent();
			
			float ht = lm.getHeight();
			if (ht < squareSizeY - 1f &&
				(bounds.getWidth() - bounds.getX()) < squareSizeX - 1f) break;
		}
	}
	
	private void addAnimationToQueue(final AnimationJob j)
	{
		synchronized(animations)
		{
			animations.add(j);
			animations.notifyAll();
		}
	}
	
	private Thread createAnimationThread()
	{
		final Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					long lastTime = System.currentTimeMillis();
					while (!animationStopRequested)
					{		
						AnimationJob job;
						synchronized(animations)
						{
							while (animations.isEmpty())
							{
								// Waiting releases the lock, so addAnimationToQueue can add a job
								// and notify this thread.
								animations.wait();
								// give a new "last time": if the animation chain was idle for some
								// time, we don't want to go now and calculate that many ticks have
								// passed and add that many stars...
								lastTime = System.currentTimeMillis();
							}
							job = animations.remove(0);
						}
						
						int millisPerTick = job.getMillisPerTick();
						
						// run the first piece of animation as soon as requested
						if (!job.isFinished())
						{
							job.runAnimationTick();
						}
						
						// now we go through accurate timing process so that we always
						// wait at least for the desired time between calls, and make up
						// for any ticks that took over the allotted time:
						while (!job.isFinished())
						{				
							// lastTime advances by whole ticks rather than to the current time, so
							// a slow tick is followed by shorter waits and the average rate holds.
							long timeNextTick = lastTime + millisPerTick;
							for (long now = System.currentTimeMillis(); now < timeNextTick;
								now = System.currentTimeMillis())
							{
								// Sleep can return early, so the loop checks the time again.
								Thread.sleep(timeNextTick - now);
							}
							job.runAnimationTick();
							lastTime += millisPerTick;
						}	
					}
				} catch (InterruptedException ie) { }				
			}			
		};
		return new Thread(r);
	}
			

}
