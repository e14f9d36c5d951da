/*
 * Builds a word-search puzzle: the constructor filters the vocabulary by the option flags, then
 * `layOut` tries many random layouts and keeps the best-scoring one. Each layout shuffles the
 * words and places them one at a time through `findPosition`, which picks random directions and
 * starts and writes a word into a scratch grid only when every cell it covers is empty or already
 * holds the same letter. After the winning layout is written into `grid`, empty cells get random
 * capital letters. `grid` is indexed `[y][x]`.
 */
package com.lordania.wsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordsearchGrid {

	/**
	 * Bit flags combined with OR; for example 1 | 2 = 3 allows both diagonal and backwards words.
	 */
	public static final int FLAG_ALLOW_DIAGONAL = 1;
	public static final int FLAG_ALLOW_BACKWARDS = 2;
	public static final int FLAG_US_ENGLISH = 4;
	public static final int FLAG_ALLOW_ADVANCED = 8;

	private static final int MAX_ITERATIONS = 400;
	private static final int MAX_WORD_TRIES = 20;
	
	private final Random ranGen = new HighQualityRandom();
	
	private final int xsize, ysize;
	private char[][] grid;
	private final int flags;
	private List<WordPosition> wordPositions;
	private final int maxWords;
	private final int crossiness;
	
	/**
	 * Collects the words of every vocabulary set and keeps only the allowed ones. Throws
	 * InfeasibleLayoutException when no attempt places any word, for example when nothing passes
	 * the filter or maxWords is 0.
	 */
	public WordsearchGrid(int xsize, int ysize, List<VocabSet> vocab, int flags, 
			short maxWords, int crossiness)
			throws InfeasibleLayoutException {
		super();
		this.flags = flags;
		this.xsize = xsize;
		this.ysize = ysize;
		this.maxWords = maxWords;
		this.crossiness = crossiness;
		List<Word> allWords = new ArrayList<Word>(1500);
		for (VocabSet vs : vocab) {
			allWords.addAll(vs.allWords());
		}
		List<Word> allowedWords = new ArrayList<Word>(allWords.size());
		for (Word w : allWords) {
			// filter out words that shouldn't be used
			// 1. Advanced words unless explicitly stated
			if (w.hasFlag(Word.Flag.ADVANCED) && !flagSet(FLAG_ALLOW_ADVANCED)) continue;
			// 2. US/UK English variants: words marked as both are always allowed
			if (w.hasFlag(Word.Flag.US_ENGLISH) && w.hasFlag(Word.Flag.UK_ENGLISH)) {
				// fine
			} else {
				// A word not marked as both variants is kept only when its US mark matches the US
				// flag, so UK-only and unmarked words appear only when the US flag is off.
				boolean wordIsUs = w.hasFlag(Word.Flag.US_ENGLISH);
				boolean needUs = flagSet(FLAG_US_ENGLISH);
				if (wordIsUs != needUs) continue;
			}
			String word = w.getWord();
			// The raw word must be letters only and at least three long, so "ice-cream" or "ox" is
			// dropped.
			if (!word.matches("[\\p{L}]{3,}")) continue;
			allowedWords.add(w);
		}
		layOut(allowedWords);
	}
	
	public char charAt(int x, int y) {
		return grid[y][x];
	}

	public int getSizeX() {
		return xsize;
	}

	public int getSizeY() {
		return ysize;
	}

	public int noWords() {
		return wordPositions.size();
	}

	public boolean diagonalsAllowed() {
		return flagSet(FLAG_ALLOW_DIAGONAL);
	}
	
	public boolean backwardsWordsAllowed() {
		return flagSet(FLAG_ALLOW_BACKWARDS);
	}
	
	public List<WordPosition> listWordPositions() {
		return new ArrayList<WordPosition>(wordPositions);
	}
	
	public List<Word> listWords() {
		List<Word> ret = new ArrayList<Word>(wordPositions.size());
		for (WordPosition wp : wordPositions) {
			ret.add(wp.getWord());
		}
		return ret;
	}
	
	/**
	 * Matches only the exact stored start and end, so a selection made from the end back to the
	 * start returns null.
	 */
	public WordPosition findWord(int startX, int startY, int endX, int endY) {
		for (WordPosition wp : wordPositions) {
			if (wp.getStartPosX() == startX && wp.getStartPosY() == startY &&
					wp.getEndPosX() == endX && wp.getEndPosY() == endY) {
				return wp;
			}
		}
		return null;
	}
	
	/**
	 * Only non-empty layouts compete, and the strict comparison keeps the earliest of equally
	 * scored ones.
	 */
	private void layOut(List<Word> vocab) throws InfeasibleLayoutException {
		int bestScore = Integer.MIN_VALUE;
		Map<Word, WordPosition> posMap = null;
		int[] retScore = new int[1];
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			Map<Word, WordPosition> attempt = createRandomLayout(vocab, retScore);
			if (attempt.size() > 0) {
				int score = retScore[0];
				if (score > bestScore) {
					posMap = attempt;
					bestScore = score;
				}
			}
		}
		if (posMap == null) throw new InfeasibleLayoutException();
		// use the best pos map
		wordPositions = new ArrayList<WordPosition>(posMap.size());
		char[][] grid = this.grid = new char[ysize][xsize];
		for (Map.Entry<Word, WordPosition> e : posMap.entrySet()) {
			// The map already holds at most maxWords entries, since each attempt draws no more
			// than maxWords words.
			if (wordPositions.size() >= maxWords) break;
			WordPosition wp = e.getValue();
			placeInGrid(wp, grid);
			wordPositions.add(wp);
		}
		// fill any blank spaces with random letters
		for (int y = ysize - 1; y >= 0; y--) {
			char[] row = grid[y];
			for (int x = xsize - 1; x >= 0; x--) {
				char ch = row[x];
				// A zero char marks a cell no word covers.
				if (ch == 0) {
					row[x] = randomChar();
				}
			}
		}
	}
	
	private char randomChar() {
		String alph = LangConfig.getInstance().getCapsAlphabet();
		int len = alph.length();
		return alph.charAt(ranGen.nextInt(len));
	}
	
	private Map<Word, WordPosition> createRandomLayout(List<Word> vocab, int[] retScore) {
		int vocabSize = vocab.size();
		Map<Word, WordPosition> posMap = new HashMap<Word, WordPosition>(vocabSize);
		// Shuffles the caller's list in place, so each attempt starts from a different subset of
		// words.
		Collections.shuffle(vocab);
		// we initially want as many words as possible to fill the grid, even if
		// only a few of them fit in
		int maxWords = Math.min(this.maxWords, vocabSize);
		List<Word> wordsLeft = new ArrayList<Word>(vocab.subList(0, maxWords));
		char[][] tempGrid = new char[ysize][xsize];
		int noCrosses = 0;
		int nCr[] = new int[1];
		while (wordsLeft.size() > 0) {
			Word w = wordsLeft.remove(ranGen.nextInt(wordsLeft.size()));
			WordPosition wp = findPosition(tempGrid, w, nCr);
			if (wp != null) {
				// nCr is only read after a successful placement, the only case in which
				// findPosition sets it.
				noCrosses += nCr[0];
				posMap.put(w, wp);
			}
		}
		// Peaks when the crossings equal the target: with crossiness 5, 3 crossings give 3*(5-2)=9
		// and 8 crossings give 3*(5-3)=6.
		int crossScore = 3 * (crossiness - Math.abs(crossiness - noCrosses));
		// Integer share of the drawn words that were placed, scaled to 20: 7 of 10 gives 14.
		int wordScore = maxWords == 0 ? 0 : 20 * posMap.size() / maxWords;
		int score = wordScore + crossScore;
		retScore[0] = score;
		return posMap;
	}
	
	/**
	 * Makes up to MAX_WORD_TRIES attempts; a direction that cannot fit the word, or a clashing
	 * letter, uses up a try. On success it also writes the word into the given grid.
	 */
	private WordPosition findPosition(char[][] grid, Word w, int[] retCrosses) {
		int wordLen = w.standardisedLength();
		WordPosition wp = null;
		String wordStandardised = w.getWordStandardised();
		tries:
		for (int tryNo = MAX_WORD_TRIES; tryNo > 0 && wp == null; tryNo--) {
			try {
				int xdir, ydir;
				if (!diagonalsAllowed()) {
					if (ranGen.nextBoolean()) {
						xdir = 1;
						ydir = 0;
					} else {
						xdir = 0;
						ydir = 1;
					}
				} else {
					// Yields (0,1), (1,0) or (1,1): down, right, or down-right.
					xdir = ranGen.nextInt(2); // 0 or 1
					ydir = xdir == 0 ? 1 : ranGen.nextInt(2);
				}
				// backwards?
				if (backwardsWordsAllowed() && ranGen.nextBoolean()) {
					// Only one axis is flipped, so a diagonal (1,1) becomes (-1,1).
					if (xdir == 1) xdir = -1;
					else if (ydir == 1) ydir = -1;
				}
				// may not be able to lay word in grid dimension at all
				if (xdir != 0 && wordLen > xsize) continue;
				if (ydir != 0 && wordLen > ysize) continue;
				int xpos, ypos;
				switch (xdir) {
				case -1:
					// A leftward word ends at xpos-(wordLen-1), so the start lies in
					// wordLen-1..xsize-1; with xsize 10 and length 4, that is 3..9.
					xpos = wordLen - 1 + ranGen.nextInt(xsize - wordLen + 1);
					break;
				case 0:
					xpos = ranGen.nextInt(xsize);
					break;
				case 1:
					// A rightward start lies in 0..xsize-wordLen; with xsize 10 and length 4, that
					// is 0..6.
					xpos = ranGen.nextInt(xsize + 1 - wordLen);
					break;
				default:
					throw new InternalError();
				}
				switch (ydir) {
				case -1:
					ypos = wordLen - 1 + ranGen.nextInt(ysize - wordLen + 1);
					break;
				case 0:
					ypos = ranGen.nextInt(ysize);
					break;
				case 1:
					ypos = ranGen.nextInt(ysize + 1 - wordLen);
					break;
				default:
					throw new InternalError();
				}
				// check word can be laid here
				int noCrosses = 0;
				for (int p = 0, xp = xpos, yp = ypos; p < wordLen; p++, xp += xdir, yp += ydir) {
					char ch = grid[yp][xp];
					if (ch == 0) continue;
					// An occupied cell must already hold this letter; each such shared cell counts
					// as one crossing.
					if (ch != wordStandardised.charAt(p)) {
						continue tries;
					} else {
						noCrosses++;
					}
				}
				retCrosses[0] = noCrosses;
				wp = new WordPosition(w, xpos, ypos, xdir, ydir);
			} catch (Exception ue) {
				ue.printStackTrace();
			}
		}
		if (wp != null) {
			placeInGrid(wp, grid);
		}
		return wp;
	}
	
	private void placeInGrid(WordPosition wp, char[][] grid) {
		String wordStandardised = wp.getWordStandardised();
		int wordLen = wordStandardised.length();
		int xp = wp.getStartPosX();
		int yp = wp.getStartPosY();
		int xdir = wp.getDirX();
		int ydir = wp.getDirY();
		for (int i = 0; i < wordLen; i++) {
			grid[yp][xp] = wordStandardised.charAt(i);
			xp += xdir;
			yp += ydir;
		}
	}
	
	private boolean flagSet(int f) {
		if ((flags & f) != 0) return true;
		return false;
	}

	@SuppressWarnings("serial")
	public static class InfeasibleLayoutException extends Exception {
		public InfeasibleLayoutException() {
			super("Infeasible layout");
		}
	}

}
