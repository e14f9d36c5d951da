package com.lordania.wsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The vocabulary set consists of a list of all the words
 * (French, English, etc.).
 *
 */
public class VocabSet {

	private final List<Word> words;

	private final String titleLocal;

	private final String titleForeign;

	/**
	 * The same VocabSet holds both titles; loading from parameters passes one title for both.
	 */
	public VocabSet (String titleLocal, String titleForeign, List<Word> words) {
		// The list is copied, so later changes to the caller's list do not reach this set.
		this.words = Collections.unmodifiableList(new ArrayList<Word> (words));
		this.titleLocal = titleLocal;
		this.titleForeign = titleForeign;
	}

	public String getTitleLocal() {
		return titleLocal;
	}

	public String getTitleForeign() {
		return titleForeign;
	}

	public List<Word> allWords () {
		return words;
	}

}
