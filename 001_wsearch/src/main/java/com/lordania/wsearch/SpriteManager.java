/*
 * Runs an animation thread that moves sprites at a fixed frame rate and reports the area that
 * changed. The sprites list is shared between callers and the thread under its lock; while it is
 * empty the thread waits on it, and otherwise each frame moves, decays and accelerates every
 * sprite, then calls fireTick. startAnimating may run only once, since a thread cannot be started
 * twice.
 */
package com.lordania.wsearch;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpriteManager extends Thread {

	public static interface TickListener {
		/**
		 * Called when there has been a complete tick; positions
		 * of sprites may have been updated on the screen
		 * 
		 */
		public void spriteTick(float xmin, float ymin, float xmax, float ymax);
	}

	private volatile boolean stopRequested = false;
	private float xsize, ysize;
	private float framesPerSecond = 10;
	private List<SpriteInstance> sprites = new ArrayList<SpriteInstance>(20);
	private List<TickListener> tickListeners = new ArrayList<TickListener>(2);
	private List<SpriteInstance> justDied = new ArrayList<SpriteInstance>();

	public SpriteManager(float xsize, float ysize) {
		this.xsize = xsize;
		this.ysize = ysize;
	}

	public void addTickListener(TickListener l) {
		synchronized (tickListeners) {
			tickListeners.add(l);
		}
	}
	
	public void startAnimating() {
		start();
	}

	/**
	 * The flag stops the loop between frames, and the interrupt ends a pending sleep or wait at
	 * once through InterruptedException.
	 */
	public void stopAnimating() {
		stopRequested = true;
		interrupt();
	}

	public void addSprite(SpriteDefinition def, float xpos, float ypos, float xvel, float yvel, int state) {
		synchronized (sprites) {
			SpriteInstance inst = new SpriteInstance(def, xpos, ypos, xvel, yvel, state);
			sprites.add(inst);
			// notifyAll wakes the animation thread if it is waiting for the list to become
			// non-empty.
			sprites.notifyAll();
		}
	}

	public int countSprites(Class<? extends SpriteDefinition> spriteClass) {
		int count = 0;
		synchronized (sprites) {
			for (SpriteInstance spr : sprites) {
				// Classes are compared exactly, so subclasses of spriteClass are not counted.
				if (spriteClass == spr.def.getClass()) {
					count++;
				}
			}
			return count;
		}
	}
	
	/**
	 * Rendering holds the list lock, so the animation thread cannot move sprites halfway through a
	 * paint.
	 */
	public void paintSprites(Graphics2D g2, float xscale, float yscale) {
		synchronized(sprites) {
			for (SpriteInstance spr : sprites) {
				spr.def.render(g2, spr.xpos, spr.ypos, xscale, yscale, spr.state);
			}
		}
	}

	private void fireTick() {
		// The box also covers sprites removed since the last tick, so the area they last occupied
		// gets repainted.
		float xmin = Float.MAX_VALUE, ymin = Float.MAX_VALUE, xmax = Float.MIN_VALUE, ymax = Float.MIN_VALUE;
		int noSprites = 0; 
		synchronized(sprites) {
			for (SpriteInstance spr : sprites) {
				float sprXmin = spr.xpos;
				float sprYmin = spr.ypos;
				float sprXmax = sprXmin + spr.def.getSizeX();
				float sprYmax = sprYmin + spr.def.getSizeY();
				if (sprXmin < xmin) xmin = sprXmin;
				if (sprYmin < ymin) ymin = sprYmin;
				if (sprXmax > xmax) xmax = sprXmax;
				if (sprYmax > ymax) ymax = sprYmax;
			}
			noSprites += sprites.size();
			for (SpriteInstance spr : justDied) {
				float sprXmin = spr.xpos;
				float sprYmin = spr.ypos;
				float sprXmax = sprXmin + spr.def.getSizeX();
				float sprYmax = sprYmin + spr.def.getSizeY();
				if (sprXmin < xmin) xmin = sprXmin;
				if (sprYmin < ymin) ymin = sprYmin;
				if (sprXmax > xmax) xmax = sprXmax;
				if (sprYmax > ymax) ymax = sprYmax;
			}
			noSprites += justDied.size();
			justDied.clear();
		}
		synchronized (tickListeners) {
			int noListeners = tickListeners.size();
			// Listeners are called newest first, on the animation thread, while the listener lock
			// is held.
			for (int i = noListeners - 1; i >= 0; i--) {
				TickListener l = tickListeners.get(i);
				// with no sprites, report the whole area
				if ((noSprites == 0))
					l.spriteTick(0, 0, xsize, ysize);
				else
					l.spriteTick(xmin, ymin, xmax, ymax);
			}
		}
	}

	public void run() {
		// At the default 10 frames per second a frame lasts 100 ms, or 0.1 s; a rate above 100
		// would give under 10 ms and stop the thread with InternalError.
		int millisPerFrame = (int) (1000f / framesPerSecond);
		float secondsPerFrame = 1.0f / framesPerSecond;
		if (millisPerFrame < 10L) throw new InternalError("Millis per frame too short");
		try {
			long lastTime = System.currentTimeMillis();
			while (!stopRequested) {
				synchronized(sprites) {
					// if there are no sprites, just wait until
					// there are!
					while (sprites.isEmpty()) {
						sprites.wait();
						// reset counter
						lastTime = System.currentTimeMillis();
					}
				}
				long timeNextFrame = lastTime + millisPerFrame;
				long now;
				// The loop repeats because sleep can end early, and it is skipped when the frame
				// is already late.
				while ((now = System.currentTimeMillis()) < timeNextFrame) {
					Thread.sleep(timeNextFrame - now);
				}
				synchronized(sprites) {
					Iterator<SpriteInstance> iter = sprites.iterator();
					while (iter.hasNext()) {
						SpriteInstance spr = iter.next();
						// Velocities are in units per second, so xvel 5 moves 0.5 units per frame;
						// gravity is added to yvel after the move and takes effect next frame.
						spr.xpos += (secondsPerFrame * spr.xvel);
						spr.ypos += (secondsPerFrame * spr.yvel);
						if (spr.checkStateDecrementReturnIfDead(millisPerFrame)) {
							iter.remove();
							justDied.add(spr);
						}
						spr.yvel += spr.def.getGravity();
					}
				}
				fireTick();
				// Advancing lastTime by one frame instead of rereading the clock keeps a steady
				// schedule, so late frames are followed by shorter waits until the thread catches
				// up.
				lastTime += millisPerFrame;
			}
		} catch (InterruptedException e) {
			// do nothing
		}
	}

	private static class SpriteInstance {
		private SpriteDefinition def;
		private float xpos, ypos;
		private float xvel, yvel;
		private int state;
		private int millisSinceLastDecay;
		public SpriteInstance(SpriteDefinition def, float xpos, float ypos,
				float xvel, float yvel, int state) {
			super();
			this.millisSinceLastDecay = 0;
			this.def = def;
			this.xpos = xpos;
			this.ypos = ypos;
			this.xvel = xvel;
			this.yvel = yvel;
			this.state = state;
		}
		/**
		 * Returns true once state reaches 0, and never when the decrement period is not positive.
		 * Whole periods are subtracted from the accumulated time: with 250 ms periods and 100 ms
		 * frames, state drops after the third frame with 50 ms carried over, then again after the
		 * fifth.
		 */
		public boolean checkStateDecrementReturnIfDead(int millisPassed) {
			float decr = def.getSecondsPerStateDecrement();
			if (decr <= 0) return false;
			millisSinceLastDecay += millisPassed;
			int millisPerDec = (int) (decr * 1000);
			int noDecrements = millisSinceLastDecay / millisPerDec;
			if (noDecrements > 0) {
				state -= noDecrements;				
				// take away an integer multiple of millisPerDec so
				// the remainder carries over to the next decrement
				millisSinceLastDecay -= (noDecrements * millisPerDec);
				if (state < 0) state = 0;
			}
			if (state <= 0)
				return true;
			return false;
		}
	}

}
