/*
 * Starts the whole program and checks its topics window. It then clicks About and checks the
 * version text before closing the dialog with Close.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WordsearchMainTest {

	@Test
	public void startOpensTopicsWindowAndAboutShowsVersion() throws Exception {
		WordsearchMain main = startProgram("French Word Searches", "/VDFR.dat");
		try {
			for (JMenu m : findAll(main, JMenu.class)) {
				for (int i = 0; i < m.getItemCount(); i++) {
					final JMenuItem item = m.getItem(i);
					if ("About".equals(item.getText())) {
						// invokeLater keeps this thread free to answer the modal About dialog.
						SwingUtilities.invokeLater(item::doClick);
					}
				}
			}
			assertTrue(answerDialog("Close").contains("Version 0.5b"));
		} finally {
			onEdt(main::dispose);
		}
	}
}
