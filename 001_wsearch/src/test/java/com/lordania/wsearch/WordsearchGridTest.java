/*
 * Tests WordsearchGrid layouts on the shipped French topics and on small hand-made lists. Placed
 * letters must match each recorded position, directions must obey the flags, and words that cannot
 * fit must throw. A badly crossed layout must still be used, and words must be filtered by form,
 * level and English variant.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.shippedTopics;
import static com.lordania.wsearch.WordsearchGrid.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class WordsearchGridTest {

	/**
	 * Gathers each direction as dx,dy over three random layouts, so a rarely chosen direction has
	 * more chances to appear.
	 */
	private static Set<String> directions(List<VocabSet> vocab, int flags) throws Exception {
		Set<String> dirs = new HashSet<String>();
		for (int n = 0; n < 3; n++) {
			for (WordPosition wp : new WordsearchGrid(15, 15, vocab, flags, (short) 15, 5).listWordPositions()) {
				dirs.add(wp.getDirX() + "," + wp.getDirY());
			}
		}
		return dirs;
	}

	private static Set<String> placedClues(List<VocabSet> vocab, int flags) throws Exception {
		Set<String> clues = new HashSet<String>();
		for (Word w : new WordsearchGrid(15, 15, vocab, flags, (short) 15, 5).listWords()) {
			clues.add(w.getClue());
		}
		return clues;
	}

	@Test
	public void placedWordsReadBackAndAreFoundFromStartToEnd() throws Exception {
		WordsearchGrid grid = new WordsearchGrid(15, 15, shippedTopics("/VDFR.dat"), FLAG_ALLOW_DIAGONAL | FLAG_ALLOW_BACKWARDS, (short) 15, 5);
		assertTrue(grid.noWords() > 5);
		for (WordPosition wp : grid.listWordPositions()) {
			String letters = wp.getWordStandardised();
			for (int i = 0; i < letters.length(); i++) {
				// Reads the word back cell by cell along its direction. For example, with start
				// (3,4) and direction (-1,1), letter 2 sits at (1,6).
				assertEquals(letters.charAt(i), grid.charAt(wp.getStartPosX() + i * wp.getDirX(), wp.getStartPosY() + i * wp.getDirY()));
			}
			// A press pair from end to start must not give back this same position.
			assertSame(wp, grid.findWord(wp.getStartPosX(), wp.getStartPosY(), wp.getEndPosX(), wp.getEndPosY()));
			assertNotSame(wp, grid.findWord(wp.getEndPosX(), wp.getEndPosY(), wp.getStartPosX(), wp.getStartPosY()));
		}
	}

	@Test
	public void directionsFollowTheFlags() throws Exception {
		List<VocabSet> vocab = shippedTopics("/VDFR.dat");
		// Without flags only rightwards and downwards appear. Diagonal alone adds no negative
		// step, and backwards alone keeps one component zero.
		assertEquals(new HashSet<String>(Arrays.asList("1,0", "0,1")), directions(vocab, 0));
		for (String dir : directions(vocab, FLAG_ALLOW_DIAGONAL)) {
			assertFalse(dir, dir.contains("-"));
		}
		for (String dir : directions(vocab, FLAG_ALLOW_BACKWARDS)) {
			assertTrue(dir, dir.contains("0"));
		}
		Set<String> both = directions(vocab, FLAG_ALLOW_DIAGONAL | FLAG_ALLOW_BACKWARDS);
		// With both flags set, a diagonal, a backwards and a backwards-diagonal direction must all
		// appear.
		assertTrue(both.toString(), both.contains("1,1") && both.contains("-1,0") && both.contains("-1,1"));
	}

	@Test(expected = InfeasibleLayoutException.class)
	public void wordsThatCannotFitGiveNoLayout() throws Exception {
		// A six-letter word cannot fit three cells in any direction, so the constructor throws.
		new WordsearchGrid(3, 3, Arrays.asList(new VocabSet("T", "T", Arrays.asList(new Word("maison", "house")))), 0, (short) 15, 5);
	}

	@Test
	public void aLayoutScoringBelowMinusOneIsStillUsed() throws Exception {
		assertEquals("EAU", TestSupport.crowdedRow("eau"));
	}

	@Test
	public void wordsAreFilteredByFormAdvancedAndEnglish() throws Exception {
		List<Word> odd = Arrays.asList(new Word("l'eau", "water"), new Word("pomme de terre", "potato"), new Word("le", "the"),
				new Word("chat", "cat"));
		// Only chat is placed, so the apostrophe, the spaces and the two-letter word each cause
		// rejection.
		assertEquals(new HashSet<String>(Arrays.asList("cat")), placedClues(Arrays.asList(new VocabSet("T", "T", odd)), 0));

		List<VocabSet> house = VocabLoader.loadFromJar("en", "fr").subList(3, 4);
		// The house topic gives flat by default and apartment with FLAG_US_ENGLISH. wardrobe and
		// attic appear only with FLAG_ALLOW_ADVANCED.
		assertEquals(new HashSet<String>(Arrays.asList("kitchen", "window", "flat")), placedClues(house, 0));
		assertEquals(new HashSet<String>(Arrays.asList("kitchen", "window", "apartment")), placedClues(house, FLAG_US_ENGLISH));
		assertEquals(new HashSet<String>(Arrays.asList("kitchen", "window", "flat", "wardrobe", "attic")),
				placedClues(house, FLAG_ALLOW_ADVANCED));
	}
}
