/*
 * Builds the panel for choosing topics and options, and turns the ticked choices into a game
 * window. The constructor adds one check box per VocabSet in list order, so topicBoxes and vocab
 * share indices. startGame uses that pairing to collect the ticked topics, folds two option boxes
 * into a flags mask, builds a WordsearchGrid and shows it in a WordsearchFrame, or reports a
 * layout that cannot be made in a dialog.
 */
package com.lordania.wsearch;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The centre of the main window: a check box for each topic and for each game option.
 * startGame lays out a word search from the ticked topics and opens it.
 */
public class TopicSelector extends JPanel {

	private static final int GRID_SIZE = 15;

	private static final short MAX_WORDS = 15;

	private static final int CROSSINESS = 5;

	private final List<VocabSet> vocab;

	/** One check box per topic, in the order of vocab. */
	private final List<JCheckBox> topicBoxes = new ArrayList<JCheckBox>();

	private final JCheckBox diagonalBox = new JCheckBox("Allow diagonal words");

	private final JCheckBox backwardsBox = new JCheckBox("Allow backwards words");

	private final JCheckBox showWordsBox = new JCheckBox("Show the words themselves in the list, not only the English clues");

	public TopicSelector(List<VocabSet> vocab) {
		super(new BorderLayout());
		// The list is held, not copied, so it must keep its order after construction for
		// startGame's index lookup to stay right.
		this.vocab = vocab;
		Box topics = Box.createVerticalBox();
		topics.setBorder(BorderFactory.createTitledBorder("Tick the topics, then choose Game > Start game"));
		for (VocabSet vs : vocab) {
			JCheckBox cb = new JCheckBox(vs.getTitleLocal());
			topicBoxes.add(cb);
			topics.add(cb);
		}
		Box options = Box.createVerticalBox();
		options.setBorder(BorderFactory.createTitledBorder("Options"));
		options.add(diagonalBox);
		options.add(backwardsBox);
		options.add(showWordsBox);
		add(new JScrollPane(topics), BorderLayout.CENTER);
		add(options, BorderLayout.SOUTH);
	}

	public void startGame() {
		List<VocabSet> ticked = new ArrayList<VocabSet>();
		for (int i = 0; i < topicBoxes.size(); i++) {
			if (topicBoxes.get(i).isSelected()) {
				ticked.add(vocab.get(i));
			}
		}
		// With nothing ticked, no grid is built and no window opens.
		if (ticked.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Please tick at least one topic first.");
			return;
		}
		// Each ticked option adds its bit. Neither ticked gives 0, and both give
		// FLAG_ALLOW_DIAGONAL | FLAG_ALLOW_BACKWARDS.
		int flags = (diagonalBox.isSelected() ? WordsearchGrid.FLAG_ALLOW_DIAGONAL : 0)
				| (backwardsBox.isSelected() ? WordsearchGrid.FLAG_ALLOW_BACKWARDS : 0);
		try {
			WordsearchGrid grid = new WordsearchGrid(GRID_SIZE, GRID_SIZE, ticked, flags, MAX_WORDS, CROSSINESS);
			WordsearchFrame frame = new WordsearchFrame(grid, showWordsBox.isSelected());
			frame.setSize(900, 650);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (WordsearchGrid.InfeasibleLayoutException e) {
			JOptionPane.showMessageDialog(this, "No word search could be laid out from these topics: " + e.getMessage());
		}
	}
}
