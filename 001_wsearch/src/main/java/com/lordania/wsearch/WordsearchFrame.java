/*
 * Opens a window that pairs a word list on the left with the grid pane on the right in a split
 * pane. When the pane reports a found word, the list strikes it out; two icon buttons route
 * through actionPerformed to zoom the list. Closing asks for confirmation while the game is
 * unfinished, and disposing stops the pane's threads.
 */
package com.lordania.wsearch;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class WordsearchFrame
extends JFrame
implements ActionListener {

	private static final String CMD_ZOOM_IN = "ZoomIn";

	private static final String CMD_ZOOM_OUT = "ZoomOut";

	private WordsearchPane wsPane;

	private WordList wordList;

	public WordsearchFrame (WordsearchGrid grid, boolean showWordsDirectly) {
		super(I18n.get().getMessage("title-wordsearch"));
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		wsPane = new WordsearchPane(grid);
		wordList = new WordList(grid.listWords(),showWordsDirectly);
		JPanel wordListPanel = new JPanel();
		wordListPanel.setLayout(new BorderLayout());
		wordListPanel.add(new JScrollPane(wordList), BorderLayout.CENTER);
		Box buttonsBox = Box.createHorizontalBox();
		buttonsBox.add(createButton("/Icons/ZoomIn.gif",CMD_ZOOM_IN));
		buttonsBox.add(createButton("/Icons/ZoomOut.gif",CMD_ZOOM_OUT));
		buttonsBox.add(Box.createHorizontalGlue());
		wordListPanel.add(buttonsBox,BorderLayout.NORTH);
		wsPane.addListener(new WordsearchPane.Listener () {
			public void wordFound(Word w) {
				wordList.strikeOutWord(w);
			}
		});

		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,wordListPanel,wsPane);
		sp.setDividerLocation(200);
		c.add(sp, BorderLayout.CENTER);
		// Closing is left to the window listener below, which may cancel it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (!wsPane.gameFinished()) {
					if (JOptionPane.showConfirmDialog(WordsearchFrame.this, 
							I18n.get().getMessage("question-abandon-ws"),
							"Abandon word search?",JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}
				}
				WordsearchFrame.this.setVisible(false);
				WordsearchFrame.this.dispose();
			}
		});
		UITools.setStandardUI(this);
	}

	@Override
	public void dispose () {
		// Runs before the frame's own dispose, so any path that disposes the frame, including the
		// close handler, stops the pane's threads.
		wsPane.terminateThreads();
		super.dispose();
	}

	private JButton createButton (String iconName, String cmd) {
		URL res = getClass().getResource(iconName);
		JButton b = null;
		// If building the icon fails, as with a null URL from a missing resource, a text button
		// labelled with the command is used instead.
		try {
			b = new JButton(new ImageIcon(res));
		} catch (Exception e) {
			System.err.println("ERROR WITH IMAGE : " + iconName);
			b = new JButton(cmd);
		}
		b.setActionCommand(cmd);
		b.addActionListener(this);
		return b;
	}

	/**
	 * Both buttons share this listener and are told apart by the action command set in
	 * createButton.
	 */
	public void actionPerformed (ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (CMD_ZOOM_IN.equals(cmd)) {
			wordList.zoomIn();
		} else if (CMD_ZOOM_OUT.equals(cmd)) {
			wordList.zoomOut();
		}
	}
}
