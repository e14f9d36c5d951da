/*
 * Checks the German build's grid and standardising. Filler letters come from LangConfig's
 * alphabet, unusable words give no layout, and a crowded layout is kept. Umlauts and ß survive
 * standardising in some form, while other accents are dropped.
 */
package com.lordania.wsearch;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class GermanWordsearchGridTest {

	@Test
	public void emptySquaresAreFilledFromTheAlphabetIncludingZ() throws Exception {
		String alphabet = LangConfig.getInstance().getCapsAlphabet();
		List<VocabSet> vocab = Arrays.asList(new VocabSet("Tiere", "Tiere", Arrays.asList(new Word("Bär", "bear"))));
		Set<Character> seen = new HashSet<Character>();
		// Five grids holding one short word leave most squares as filler, giving Z many chances to
		// appear.
		for (int n = 0; n < 5; n++) {
			WordsearchGrid grid = new WordsearchGrid(15, 15, vocab, 0, (short) 15, 5);
			for (int y = 0; y < 15; y++) {
				for (int x = 0; x < 15; x++) {
					char c = grid.charAt(x, y);
					assertTrue(String.valueOf(c), alphabet.indexOf(c) >= 0);
					seen.add(c);
				}
			}
		}
		assertTrue(seen.contains('Z'));
	}

	@Test(expected = WordsearchGrid.InfeasibleLayoutException.class)
	public void noUsableWordGivesNoLayout() throws Exception {
		// zu is too short, and Eis is advanced while the flags are 0, so nothing is left to place.
		List<Word> unusable = Arrays.asList(new Word("zu", "to"), new Word("Eis", "ice", Arrays.asList(Word.Flag.ADVANCED)));
		new WordsearchGrid(15, 15, Arrays.asList(new VocabSet("T", "T", unusable)), 0, (short) 15, 5);
	}

	@Test
	public void aLayoutScoringBelowMinusOneIsStillUsed() throws Exception {
		assertEquals("EIS", TestSupport.crowdedRow("Eis"));
	}

	@Test
	public void standardisingKeepsUmlautsOnly() {
		TextUtil tu = TextUtil.getInstance();
		assertEquals("GRÖSSE", tu.getWordStandardised("Größe"));
		assertEquals("MÜLLER", tu.getWordStandardised("Müller"));
		assertEquals("CAFE", tu.getWordStandardised("Café"));
	}
}
