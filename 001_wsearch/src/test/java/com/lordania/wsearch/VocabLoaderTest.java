/*
 * Checks the two ways topics are loaded: from jar resources chosen by a pair of language codes,
 * and from applet parameters. The jar cases pin the shipped titles, word order, clues and flags,
 * and check that blank and short lines are dropped. The parameter case feeds an AppletStub whose
 * getParameter reads a map.
 */
package com.lordania.wsearch;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class VocabLoaderTest {

	@Test
	public void jarTopicsHoldTitlesWordsCluesAndFlags() throws Exception {
		// With en then fr, the English titles come back as local and the French ones as foreign,
		// in the order asserted below.
		List<VocabSet> topics = VocabLoader.loadFromJar("en", "fr");
		assertEquals(4, topics.size());
		String[][] titles = {{"Colours", "Couleurs"}, {"Family", "Famille"}, {"Food", "Nourriture"}, {"House", "Maison"}};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i][0], topics.get(i).getTitleLocal());
			assertEquals(titles[i][1], topics.get(i).getTitleForeign());
		}
		List<Word> house = topics.get(3).allWords();
		assertEquals("fenêtre", house.get(1).getWord());
		assertEquals("window", house.get(1).getClue());
		// fenêtre carries both English flags and not the advanced one. WordsearchGridTest's
		// expected clue sets depend on these flags.
		assertTrue(house.get(1).hasFlag(Word.Flag.US_ENGLISH) && house.get(1).hasFlag(Word.Flag.UK_ENGLISH));
		assertFalse(house.get(1).hasFlag(Word.Flag.ADVANCED));
		Word flat = house.get(2);
		assertEquals("flat", flat.getClue());
		assertTrue(flat.hasFlag(Word.Flag.UK_ENGLISH) && !flat.hasFlag(Word.Flag.US_ENGLISH));
		Word attic = house.get(5);
		assertEquals("grenier", attic.getWord());
		assertTrue(attic.hasFlag(Word.Flag.ADVANCED) && attic.hasFlag(Word.Flag.UK_ENGLISH) && !attic.hasFlag(Word.Flag.US_ENGLISH));
	}

	@Test
	public void blankAndShortLinesAreSkipped() throws Exception {
		// The tt resource's first topic keeps only two words once its blank and short lines are
		// skipped, and vert is the second.
		List<Word> words = VocabLoader.loadFromJar("en", "tt").get(0).allWords();
		assertEquals(2, words.size());
		assertEquals("vert", words.get(1).getWord());
	}

	@Test
	public void parametersGiveWordsAndSkipBadOnes() throws Exception {
		final Map<String, String> params = new HashMap<String, String>();
		// wstitle names the topic, and p0 to p3 each give one entry. Only two entries become
		// words, chat then élève, so two of the four are skipped.
		params.put("wstitle", "Animaux");
		params.put("p0", "63686174" + "01" + "636174");
		params.put("p1", "636");
		params.put("p2", "636174");
		params.put("p3", "e96ce87665" + "1f" + "707570696c");
		Applet app = new Applet();
		// getParameter answers from the map, and the other stub methods return fixed values.
		app.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}
			public URL getDocumentBase() {
				return null;
			}
			public URL getCodeBase() {
				return null;
			}
			public String getParameter(String name) {
				return params.get(name);
			}
			public AppletContext getAppletContext() {
				return null;
			}
			public void appletResize(int width, int height) {
			}
		});
		VocabSet vs = VocabLoader.loadFromParameters(app);
		assertEquals("Animaux", vs.getTitleLocal());
		assertEquals(2, vs.allWords().size());
		assertEquals("chat", vs.allWords().get(0).getWord());
		assertEquals("cat", vs.allWords().get(0).getClue());
		assertEquals("élève", vs.allWords().get(1).getWord());
		assertEquals("pupil", vs.allWords().get(1).getClue());
	}
}
