package com.lordania.wsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The word search grid itself.
 *
 */
public class WordsearchGrid {

	/** flag to allow diagonal lines */
	public static final int FLAG_ALLOW_DIAGONAL=1;

	/** flag to allow words backwards */
	public static final int FLAG_ALLOW_BACKWARDS=2;

	/** flag to use US English */
	public static final int FLAG_US_ENGLISH = 4;

	/** Flag to allow 'advanced' words */
	public static final int FLAG_ALLOW_ADVANCED = 8;

	/** number of random iterations to perform to attempt to find the best cross-ability */
	private static final int MAX_ITERATIONS = 400;

	/** number of times to attempt to find a word before giving up, if it can't be placed */
	private static final int MAX_WORD_TRIES = 20;

	/** Random number generator */
	private final Random ranGen = new HighQualityRandom();

	/** size in X dimension */
	private final int xsize;

	/** size in Y dimension */
	private final int ysize;

	/** 2d array of character data */
	private char grid[][];

	/** word data */
	private List<WordPosition> wordPositions;

	/** maximum number of words */
	private final int maxWords;

	/** target number of crosses between words (trend) */
	private final int crossiness;

	/** flags to indicate characteristics for this wordsearch */
	private final int flags;

	/**
	 * Merges every vocabulary set, filters the words by the flags, then lays out the grid; throws
	 * if no layout places any word.
	 */
	public WordsearchGrid (int xsize, int ysize,
			List<VocabSet> vocab, int flags, short maxWords, int crossiness) throws InfeasibleLayoutException {
		this.flags = flags;
		this.xsize = xsize;
		this.ysize = ysize;
		this.maxWords = maxWords;
		this.crossiness = crossiness;
		// merge all vocab sets together
		List<Word> allWords = new ArrayList<Word> (1500);
		for (VocabSet vs : vocab) {
			allWords.addAll(vs.allWords());
		}
		List<Word> allowedWords = new ArrayList<Word> (allWords.size());
		// remove stuff we don't want
		for (Word w : allWords) {
			// don't allow advanced if this flag is turned off
			if (w.hasFlag(Word.Flag.ADVANCED) && !flagSet(FLAG_ALLOW_ADVANCED)) {
				continue;
			}
			// don't apply this test if we allow both UK and US English
			if (!w.hasFlag(Word.Flag.US_ENGLISH) || !w.hasFlag(Word.Flag.UK_ENGLISH)) {
				boolean wordIsUs = w.hasFlag(Word.Flag.US_ENGLISH);
				boolean needUs = flagSet(FLAG_US_ENGLISH);
				if (wordIsUs != needUs) {
					continue;
				}
			}
			// and also don't allow any strange things such as apostrophes which can't be placed into a word search
			String french = w.getWord();
			// At least three letters and nothing else; spaces, apostrophes and hyphens are
			// rejected.
			if (!french.matches("[\\p{L}]{3,}")) {
				continue;
			}
			// ok, allow it
			allowedWords.add(w);
		}
		layOut(allowedWords);
	}

	public char charAt (int x, int y) {
		// The grid is indexed row first, so y comes before x.
		return grid[y][x];
	}

	public int getSizeX () {
		return xsize;
	}

	public int getSizeY () {
		return ysize;
	}

	public int noWords () {
		return wordPositions.size();
	}

	public boolean diagonalsAllowed () {
		return flagSet(FLAG_ALLOW_DIAGONAL);
	}

	public boolean backwardsWordsAllowed () {
		return flagSet(FLAG_ALLOW_BACKWARDS);
	}

	public List<WordPosition> listWordPositions () {
		return new ArrayList<WordPosition>(wordPositions);
	}

	public List<Word> listWords () {
		List<Word> ret = new ArrayList<Word>(wordPositions.size());
		for (WordPosition wp : wordPositions) {
			ret.add(wp.getWord());
		}
		return ret;
	}

	/**
	 * attempts to locate the word with the given start and end
	 * coordinates, returning null if no such word is present
	 *
	 * @param startX start coordinate in x
	 * @param startY start coordinate in y
	 * @param endX end coordinate in x
	 * @param endY end coordinate in y
	 * @return matching WordPosition, or null
	 */
	public WordPosition findWord (int startX, int startY, int endX, int endY) {
		for (WordPosition wp : wordPositions) {
			// A word is matched only when selected from its start to its end; selecting the same
			// letters in reverse does not match.
			if (wp.getStartPosX() != startX || wp.getStartPosY() != startY) {
				continue;
			}
			if (wp.getEndPosX() != endX || wp.getEndPosY() != endY) {
				continue;
			}
			return wp;
		}
		return null;
	}

	/**
	 * Lays out word search
	 * @param vocab candidate words
	 * @throws InfeasibleLayoutException if no word could be placed
	 */
	private void layOut (List<Word> vocab) throws InfeasibleLayoutException {
		// Starting below every score lets any layout count as best, even a negative one, as long as
		// it places at least one word.
		int bestScore = Integer.MIN_VALUE;
		Map<Word, WordPosition> posMap = null;
		int retScore[] = new int[1];
		// Runs all iterations regardless of score, so the run time grows with MAX_ITERATIONS times
		// the vocabulary size.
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
		if (posMap == null) {
			throw new InfeasibleLayoutException();
		}
		this.wordPositions = new ArrayList<WordPosition>(posMap.size());
		// A fresh grid is built from the stored positions; the scratch grids from scoring are
		// discarded.
		char[][] grid = this.grid = new char[ysize][xsize];
		// place words into the grid
		for (Map.Entry<Word, WordPosition> e : posMap.entrySet()) {
			// stop once the maximum number of words has been placed
			if (wordPositions.size() >= maxWords) {
				break;
			}
			WordPosition wp = e.getValue();
			placeInGrid(wp, grid);
			wordPositions.add(wp);
		}
		// fill up the remaining with random letters
		for (int y = ysize-1; y >= 0; y--) {
			char row[] = grid[y];
			for (int x = xsize-1; x >= 0; x--) {
				char ch = row[x];
				// Zero marks an empty cell; only those are filled with random A-Z.
				if (ch != '\0') {
					continue;
				}
				row[x] = randomChar();
			}
		}
	}

	private char randomChar () {
		return (char)('A' + ranGen.nextInt(26));
	}
	/**
	 * Lays out the list of words in a random pattern.  Attempts to pick
	 * a layout that appears similar to the crossiness required
	 * @param vocab candidate words (shuffled in place)
	 * @param retScore receives the score of the layout in element 0
	 * @return positions of the words that could be placed
	 */
	private Map<Word,WordPosition> createRandomLayout (List<Word> vocab, int[] retScore) {
		int vocabSize = vocab.size();
		// a HashMap that will hold the position of each word arranged
		Map<Word, WordPosition> posMap = new HashMap<Word, WordPosition>(vocabSize);
		// shuffle their order
		Collections.shuffle(vocab);
		// At most maxWords words are tried after shuffling, so each iteration draws a different
		// sample.
		List<Word> wordsLeft = new ArrayList<Word>(vocab.subList(0, Math.min(maxWords, vocabSize)));
		// map out the cell usage
		char[][] tempGrid = new char[ysize][xsize];
		int noCrosses = 0;
		int[] nCr = new int[1];
		while (wordsLeft.size() > 0) {
			Word w = wordsLeft.remove(ranGen.nextInt(wordsLeft.size()));
			WordPosition wp = findPosition(tempGrid,w,nCr);
			// leave out words that we can't fit
			if (wp == null) {
				continue;
			}
			// record the number of crosses used for this word
			noCrosses += nCr[0];
			posMap.put(w,wp);
		}
		// Closest to the target crossiness scores highest, e.g. crossiness 5 and 3 crosses gives
		// 3*(5-2) = 9; overshooting lowers it the same way.
		int crossScore = 3*(crossiness - Math.abs(crossiness - noCrosses));
		// Integer division, e.g. 7 of 10 words gives 14; a full layout gives 20.
		int wordScore = maxWords == 0 ? 0 : (20*posMap.size())/maxWords;
		int score = wordScore + crossScore;
		retScore[0] = score;
		return posMap;
	}

	/**
	 * returns a randomly-selected position within the grid that
	 * the given word can fit in
	 * @param grid 2D character array to lay word on; the word is placed into it if a position is found
	 * @return WordPosition holding location, or null if the word could not be placed
	 */
	private WordPosition findPosition (char[][] grid, Word w, int[] retCrosses) {
		int wordLen = w.standardisedLength();
		WordPosition wp = null;
		String wordStandardised = w.getWordStandardised();
		// Each try picks a new direction and start; the loop stops at the first fit or after
		// MAX_WORD_TRIES tries.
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
					// With diagonals, the directions are (0,1), (1,0) or (1,1); (0,0) cannot occur
					// because ydir is forced to 1.
					xdir = ranGen.nextInt(2);
					ydir = xdir == 0 ? 1 : ranGen.nextInt(2);
				}
				// Only one axis is reversed: a diagonal becomes (-1,1), never (-1,-1).
				if (backwardsWordsAllowed() && ranGen.nextBoolean()) {
					if (xdir == 1) {
						xdir = -1;
					} else if (ydir == 1){
						ydir = -1;
					}
				}
				// test that it will fit first
				if (
						(xdir == 0 || wordLen <= xsize) && 
						(ydir == 0 || wordLen <= ysize)) {
					int xpos;
					switch (xdir) {
					case -1:
						// Going backwards, the start must be at least wordLen-1, e.g. xsize 10 and
						// length 4 gives 3..9.
						xpos = (wordLen - 1) + ranGen.nextInt(xsize - wordLen + 1);
						break;
					case 0:
						xpos = ranGen.nextInt(xsize);
						break;
					case 1:
						xpos = ranGen.nextInt(xsize + 1 - wordLen);
						break;
					default: throw new InternalError();
					}
					int ypos;
					switch (ydir) {
					case -1:
						ypos = (wordLen - 1) + ranGen.nextInt(ysize - wordLen + 1);
						break;
					case 0:
						ypos = ranGen.nextInt(ysize);
						break;
					case 1:
						ypos = ranGen.nextInt(ysize + 1 - wordLen);
						break;
					default: throw new InternalError();
					}
					// at this point, (xpos,ypos) gives start point.  We
					// need to make sure it will fit
					int noCrosses = 0;
					boolean conflict = false;
					for (int i = 0, xp = xpos, yp = ypos; i < wordLen; i++, xp += xdir, yp += ydir) {
						char ch = grid[yp][xp];
						// Overlapping cells must hold the same letter; each match counts as one
						// cross.
						if (ch != 0) {
							if (ch != wordStandardised.charAt(i)) {
								// a conflict has been found - can't use this word
								conflict = true;
								break;
							}
							noCrosses++;
						}
					}
					if (!conflict) {
						retCrosses[0] = noCrosses;
						wp = new WordPosition(w,xpos,ypos,xdir,ydir);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (wp != null) {
			// The word is written into the scratch grid so that later words in this layout see it.
			placeInGrid(wp,grid);
		}
		return wp;
	}

	/**
	 * Writes the standardised letters along the direction with no bounds or conflict check;
	 * positions must come from findPosition.
	 */
	private void placeInGrid (WordPosition wp, char[][] grid) {
		String wordStandardised = wp.getWordStandardised();
		int wordLen = wordStandardised.length();
		int xp = wp.getStartPosX(), yp = wp.getStartPosY(), xdir = wp.getDirX(), ydir = wp.getDirY();
		for (int i = 0; i < wordLen; i++, xp += xdir, yp += ydir) {
			grid[yp][xp] = wordStandardised.charAt(i);
		}
	}

	private boolean flagSet (int f) {
		if ((flags & f) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * exception thrown if it's not possible to fit the words
	 * into the grid with the required size parameters
	 */
	public static class InfeasibleLayoutException extends Exception {
		public InfeasibleLayoutException () {
			super("Infeasible layout");
		}
	}

}
