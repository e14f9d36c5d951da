package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.Test;

public class GermanWordsearchMainTest {

	@Test
	public void startOpensTopicsWindowWithShippedTopics() throws Exception {
		WordsearchMain.main(new String[0]);
		WordsearchMain main = waitForWindow(WordsearchMain.class);
		try {
			assertEquals("German Word Searches", main.getTitle());
			List<String> boxes = new ArrayList<String>();
			for (JCheckBox cb : findAll(main, JCheckBox.class)) {
				boxes.add(cb.getText());
			}
			List<VocabSet> topics = shippedTopics("/VDDE.dat");
			assertTrue(topics.size() >= 4);
			for (VocabSet vs : topics) {
				assertTrue(vs.getTitleLocal(), boxes.contains(vs.getTitleLocal()));
			}
			assertEquals(topics.size() + 3, boxes.size());
		} finally {
			onEdt(main::dispose);
		}
	}

	@Test
	public void updateCheckAsksForThisProgram() throws Exception {
		com.sun.net.httpserver.HttpServer server = serveUpdates("frenchwordsearches=0.6\ngermanwordsearches=0.2\n");
		try {
			assertEquals("0.2", UpdateChecker.fetchLatestVersion());
		} finally {
			server.stop(0);
		}
	}
}
