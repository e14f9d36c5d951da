/*
 * Checks that standardising upper-cases a word and drops accents, cedillas, diaereses and
 * apostrophes, turning aujourd'hui into AUJOURDHUI.
 */
package com.lordania.wsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {

	@Test
	public void standardisingDropsAccentsAndNonLetters() {
		TextUtil tu = TextUtil.getInstance();
		assertEquals("ELEVE", tu.getWordStandardised("Élève"));
		assertEquals("GARCON", tu.getWordStandardised("garçon"));
		assertEquals("AUJOURDHUI", tu.getWordStandardised("aujourd'hui"));
		assertEquals("NOEL", tu.getWordStandardised("Noël"));
	}
}
