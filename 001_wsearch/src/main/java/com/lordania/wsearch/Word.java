/*
 * Holds one vocabulary entry: the word, its clue, a standardised form computed once via TextUtil
 * for grid placement, and a set of Flag values.
 */
package com.lordania.wsearch;

import java.util.Collection;
import java.util.EnumSet;

public class Word {

	public enum Flag {US_ENGLISH, UK_ENGLISH, ADVANCED};

	private final String word;

	private final String clue;

	private final String wordStandardised;
	
	private final EnumSet<Flag> flags;

	public Word (String word, String clue) {
		this(word, clue, null);
	}

	/**
	 * A non-null collection must hold at least one flag, since EnumSet.copyOf rejects an empty
	 * collection that is not an EnumSet; null gives no flags.
	 */
	public Word (String word, String clue, Collection<Flag> f) {
		this.word = word;
		this.clue = clue;
		wordStandardised = TextUtil.getInstance().getWordStandardised(word);
		if (f == null) {
			flags = EnumSet.noneOf(Flag.class);
		} else {
			flags = EnumSet.copyOf(f);
		}
	}

	public boolean hasFlag (Flag f) {
		return flags.contains(f);
	}
	
	public String getWord () {
		return word;
	}
	
	public String getWordStandardised () {
		return wordStandardised;
	}
	
	public int standardisedLength () {
		return wordStandardised.length();
	}

	public String getClue () {
		return clue;
	}	
}
