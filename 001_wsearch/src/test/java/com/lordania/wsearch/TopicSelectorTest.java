/*
 * Drives TopicSelector on its own. One test ticks two shipped topics and checks that every row of
 * the opened game's word list belongs to them. The other checks that no game window opens when
 * nothing is ticked or when the only word cannot fit.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TopicSelectorTest {

	/**
	 * Ticks every box whose label starts with text, so a prefix such as Show the words matches the
	 * long option label.
	 */
	private static void tick(TopicSelector sel, String text) {
		for (JCheckBox cb : findAll(sel, JCheckBox.class)) {
			if (cb.getText().startsWith(text)) {
				cb.setSelected(true);
			}
		}
	}

	@Test
	public void gameShowsOnlyWordsOfTickedTopics() throws Exception {
		List<VocabSet> topics = shippedTopics("/VDFR.dat");
		final TopicSelector sel = new TopicSelector(topics);
		Set<String> allowed = new HashSet<String>();
		for (VocabSet vs : Arrays.asList(topics.get(0), topics.get(2))) {
			tick(sel, vs.getTitleLocal());
			for (Word w : vs.allWords()) {
				allowed.add(w.getWord());
			}
		}
		tick(sel, "Show the words");
		// startGame builds Swing windows, so it runs on the event thread, and the test then polls
		// for the frame.
		onEdt(sel::startGame);
		WordsearchFrame frame = waitForWindow(WordsearchFrame.class);
		try {
			List<String> rows = rows(findAll(frame, WordList.class).get(0));
			assertFalse(rows.isEmpty());
			// With the show-words option each row shows its word in bold, and that word must come
			// from a ticked topic.
			Pattern bold = Pattern.compile("<b>(.*)</b>");
			for (String row : rows) {
				Matcher m = bold.matcher(row);
				assertTrue(row, m.find());
				assertTrue(row, allowed.contains(m.group(1)));
			}
		} finally {
			onEdt(frame::dispose);
		}
	}

	@Test
	public void noGameWithoutTopicOrLayout() throws Exception {
		final TopicSelector sel = new TopicSelector(shippedTopics("/VDFR.dat"));
		// This uses invokeLater rather than onEdt because the modal dialog would block
		// invokeAndWait until answered. answerDialog then answers it from this thread.
		SwingUtilities.invokeLater(sel::startGame);
		assertTrue(answerDialog("OK").contains("Please tick at least one topic first."));
		assertNull(showing(WordsearchFrame.class));

		// Twenty-five letters cannot fit a 15 by 15 grid, so the grid constructor fails and the
		// dialog carries its message.
		Word tooLong = new Word("anticonstitutionnellement", "unconstitutionally");
		final TopicSelector tooLongSel = new TopicSelector(Arrays.asList(new VocabSet("Long", "Long", Arrays.asList(tooLong))));
		tick(tooLongSel, "Long");
		SwingUtilities.invokeLater(tooLongSel::startGame);
		assertTrue(answerDialog("OK").contains("Infeasible layout"));
		assertNull(showing(WordsearchFrame.class));
	}
}
