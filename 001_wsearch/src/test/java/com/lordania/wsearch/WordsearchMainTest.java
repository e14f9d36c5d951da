package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class WordsearchMainTest {

	private WordsearchMain main;

	@After
	public void closeMain() throws Exception {
		if (main != null) {
			onEdt(main::dispose);
		}
	}

	@Test
	public void startOpensTopicsWindowWithShippedTopics() throws Exception {
		WordsearchMain.main(new String[0]);
		main = waitForWindow(WordsearchMain.class);
		assertEquals("French Word Searches", main.getTitle());
		List<String> boxes = new ArrayList<String>();
		for (JCheckBox cb : findAll(main, JCheckBox.class)) {
			boxes.add(cb.getText());
		}
		List<VocabSet> topics = shippedTopics("/VDFR.dat");
		assertTrue(topics.size() >= 4);
		for (VocabSet vs : topics) {
			assertTrue(vs.getTitleLocal(), boxes.contains(vs.getTitleLocal()));
		}
		// the topics and the three game options
		assertEquals(topics.size() + 3, boxes.size());

		// Software > About shows this version
		for (JMenu m : findAll(main, JMenu.class)) {
			for (int i = 0; i < m.getItemCount(); i++) {
				final JMenuItem item = m.getItem(i);
				if ("About".equals(item.getText())) {
					SwingUtilities.invokeLater(item::doClick);
				}
			}
		}
		assertTrue(answerDialog("Close").contains("Version 0.5b"));
	}
}
