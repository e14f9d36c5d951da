package com.lordania.wsearch;

import java.awt.Graphics2D;

/**
 * Defines a sprite
 *
 */
public interface SpriteDefinition {
	/**
	 * Render the sprite as a Java2D graphic
	 * 
	 * @param g2 Graphics to render onto
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param xscale Horizontal scale (pixels per unit)
	 * @param yscale Vertical scale (pixels per unit)
	 * @param state Sprite state (e.g. for fade-out etc)
	 */
	public void render(Graphics2D g2, float x, float y, float xscale, float yscale, int state);
	/** Returns sprite's horizontal size in units */
	public float getSizeX();
	/** Returns sprite's vertical size in units */
	public float getSizeY();
	/** Controls time decay of sprite state. If state
	 * begins greater than zero, then after getSecondsPerStateDecrement()
	 * seconds, state is decremented and so on until it reaches 
	 * zero. 
	 */
	public float getSecondsPerStateDecrement();
	/** Extra vertical velocity to be applied per frame */
	public float getGravity();
}
