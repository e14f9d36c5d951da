/*
 * Records where a Word lies in the grid: its start cell and a step along each axis, from which the
 * end cell follows using the standardised length.
 */
package com.lordania.wsearch;

public class WordPosition {

	private Word word;

	private int xpos;

	private int ypos;

	private int xdir;

	private int ydir;

	public WordPosition (Word w, int xpos, int ypos, int xdir, int ydir) {
		this.word = w;
		this.xpos = xpos;
		this.ypos = ypos;
		this.xdir = xdir;
		this.ydir = ydir;
	}

	public Word getWord () {
		return word;
	}

	public String getWordStandardised () {
		return word.getWordStandardised();
	}

	public int getStartPosX () {
		return xpos;
	}

	public int getStartPosY () {
		return ypos;
	}

	public int getDirX () {
		return xdir;
	}

	public int getDirY () {
		return ydir;
	}

	public int signum (int n) {
		return n == 0 ? 0 : (n < 0 ? -1 : 1);
	}

	/**
	 * End is start plus (length − 1) steps: xpos 5, xdir −1 and length 4 give 5 − 4 + 1 = 2,
	 * covering cells 5 down to 2.
	 */
	public int getEndPosX () {
		return (xdir == 0 ? xpos : (xpos + xdir*word.standardisedLength() - signum(xdir)));
	}

	public int getEndPosY () {
		return (ydir == 0 ? ypos : (ypos + ydir*word.standardisedLength() - signum(ydir)));
	}
}
