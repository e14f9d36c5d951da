/*
 * Shows a puzzle's words in a Swing list, rendering each as a small HTML label whose content
 * depends on a ClueMode. Words are sorted once at construction, wrapped in ListItem objects and
 * drawn by one shared CellRenderer, which greys out any word passed to strikeOutWord. Zooming
 * changes the HTML font size and rebuilds the list data.
 */
package com.lordania.wsearch;

import java.awt.Color;
import java.awt.Component;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.text.html.HTMLEditorKit;

public class WordList extends JList {

	/**
	 * Decides whether cells show the word, the clue or both; toString gives its display label.
	 */
	public static class ClueMode {

		private boolean showWord;

		private boolean showClue;

		private String displayString;

		public ClueMode (String displayString, boolean showWord, boolean showClue) {
			this.displayString = displayString;
			this.showWord = showWord;
			this.showClue = showClue;
		}

		public boolean showWord () {
			return showWord;
		}

		public boolean showClue () {
			return showClue;
		}

		@Override
		public String toString() {
			return displayString;
		}
	}

	/**
	 * Shared by every WordList; getClueModes returns this array itself, so a caller writing into
	 * it changes the modes for all lists.
	 */
	private static ClueMode[] clueModes = {
		new ClueMode("No word list",false,false),
		new ClueMode(TextUtil.getLanguageName() + " word only",true,false),
		new ClueMode("English clue only",false,true),
		new ClueMode(TextUtil.getLanguageName() + " word and English clue",true,true)
	};

	public static ClueMode[] getClueModes () {
		return clueModes;
	}

	/**
	 * Word has no equals or hashCode of its own, so membership is by object identity.
	 */
	private Set<Word> deletedWords = new HashSet<Word>(10);

	private ClueMode mode;

	private Word[] words;

	private int minFontSize = 0;

	private int maxFontSize = 10;

	/**
	 * HTML font size, kept between minFontSize and maxFontSize by zoomIn and zoomOut.
	 */
	private int fontSize = 3;

	public WordList (List<Word> words, boolean showWordsDirectly) {
		// true selects clueModes[1] (word only), false selects clueModes[2] (clue only).
		this(words, showWordsDirectly ? clueModes[1] : clueModes[2]);
	}

	public WordList (List<Word> wordList, ClueMode mode) {
		this.mode = mode;
		this.words = wordList.toArray(new Word[wordList.size()]);
		// Sorting follows what is shown first; PRIMARY collator strength ignores case and accent
		// differences when ordering.
		Arrays.sort(words,mode.showWord ? createWordComparator() : createClueComparator());
		resetListData();
		setCellRenderer(new CellRenderer());
	}

	private void resetListData () {
		ListItem listItems[] = new ListItem[words.length];
		for (int i = 0; i < words.length; i++) {
			listItems[i] = new ListItem(words[i]);
		}
		// Replacing the model with fresh items makes the list lay out its cells again after a font
		// size change.
		setListData(listItems);
		revalidate();
	}

	public void strikeOutWord (Word w) {
		deletedWords.add(w);
		// Only a repaint is needed, because getHTML checks deletedWords each time a cell is drawn.
		repaint();
	}

	public void zoomOut () {
		if (fontSize > minFontSize) {
			fontSize--;
			resetListData();
		}
	}

	public void zoomIn () {
		if (fontSize < maxFontSize) {
			fontSize++;
			resetListData();
		}
	}


	private JTextPane createRenderableField() {
		JTextPane tp = new JTextPane();
		tp.setEditorKit(new HTMLEditorKit());
		tp.setEditable(false);
		tp.setBorder(null);
		return tp;
	}

	private Comparator<Word> createClueComparator () {
		final Collator coll = Collator.getInstance();
		coll.setStrength(Collator.PRIMARY);
		return new Comparator<Word>() {
			public int compare(Word w1, Word w2) {
				return coll.compare(w1.getClue(),w2.getClue());
			}
		};
	}

	private Comparator<Word> createWordComparator () {
		final Collator coll = Collator.getInstance();
		coll.setStrength(Collator.PRIMARY);
		return new Comparator<Word>() {
			public int compare(Word w1, Word w2) {
				return coll.compare(w1.getWord(),w2.getWord());
			}
		};
	}

	private class ListItem {
		private Word word;
		ListItem (Word word) {
			this.word = word;
		}
	}

	private class CellRenderer extends JLabel implements ListCellRenderer {

		CellRenderer () {
			super();
			setForeground(Color.black);
			setBackground(Color.white);
		}

		/**
		 * With word and clue shown, fontSize 3 and a struck word, this yields <html><font size=3
		 * color=#cccccc><b>word</b> <i>clue</i></font>.
		 */
		private String getHTML (Word word) {
			StringBuffer sb = new StringBuffer(20);
			boolean isStruckOff = deletedWords.contains(word);
			sb.append("<html>");
			sb.append("<font size=");
			sb.append(fontSize);
			if (isStruckOff) {
				sb.append(" color=#cccccc");
			}
			sb.append(">");
			boolean wordAdded = false;
			if (mode.showWord()) {
				sb.append("<b>");
				sb.append(word.getWord());
				sb.append("</b>");
				wordAdded = true;
			}
			if (mode.showClue()) {
				// The italic wrapper and its leading space are added only when the word precedes
				// the clue.
				if (wordAdded) {
					sb.append(" <i>");
				}
				sb.append(word.getClue());
				if (wordAdded) {
					sb.append("</i>");
				}
			}
			sb.append("</font>");
			return sb.toString();
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object obj,
				int itemNo, boolean selected, boolean focused) {
			// The same label is returned for every cell; selection and focus do not change its
			// look.
			ListItem li = (ListItem)obj;
			Word word = li.word;
			String html = getHTML(word);
			setText(html);
			return this;
		}

	}
}
