/*
 * Builds vocabulary sets either from pipe-separated text resources bundled with the classes or
 * from hex-encoded applet parameters. loadFromJar reads one resource per fixed topic name for a
 * language pair and turns each line into a flagged Word, while loadFromParameters decodes numbered
 * parameters into a single set. Both paths decode text as ISO-8859-1.
 */
package com.lordania.wsearch;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VocabLoader {

	private static final int MAX_WORDS = 200;

	private static final String CHARSET = "ISO-8859-1";

	/**
	 * Returns one VocabSet per topic resource that exists, in the order of fileNames; the list is
	 * unmodifiable and is empty if no resource is found.
	 */
	public static List<VocabSet> loadFromJar (String localLang, String langTo) throws IOException {
		String fileNames[] = new String[] {"colours","family","food","house"};
		List<VocabSet> vocab = new ArrayList<VocabSet>(10);
		for (String fileName : fileNames) {
			// For langTo "XX" and localLang "yy", the topic colours resolves to
			// /data-xxyy/colours.txt from the classpath root.
			String uri = "/data-" + langTo.toLowerCase() + localLang.toLowerCase() + "/" + fileName + ".txt";
			System.out.println(uri);
			InputStream in = VocabLoader.class.getResourceAsStream(uri);
			if (in != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(new BufferedInputStream(in),CHARSET));
				try {
					List<Word> words = new ArrayList<Word>(50);
					String titleLocal = "";
					String titleForeign = "";
					String line;
					// Reused across lines, which works because Word copies it into its own
					// EnumSet.
					List<Word.Flag> flags = new ArrayList<Word.Flag>(5);
					while ( (line = br.readLine()) != null) {
						String[] toks = line.split("\\|");
						// A line with fewer than three fields, such as a blank one, holds no word.
						if (toks.length < 3) {
							continue;
						}
						flags.clear();
						// A TITLE line only sets the two titles; a later TITLE line overwrites
						// them.
						if ("TITLE".equals(toks[0])) {
							titleLocal = toks[1];
							titleForeign = toks[2];
							continue;
						}
						String flagsStr = toks[1];
						boolean isUK = false, isUS = false;
						for (String flag : flagsStr.split(",")) {
							if ("*".equals(flag)) {
								flags.add(Word.Flag.ADVANCED);
							} else if ("BR".equals(flag)) {
								isUK = true;
							} else if ("US".equals(flag)) {
								isUS = true;
							}
						}
						// A word tagged with neither region belongs to both, so the list is never
						// empty when Word copies it; a flags field of "*" gives ADVANCED,
						// US_ENGLISH and UK_ENGLISH.
						if (!isUS && !isUK) {
							isUK = isUS = true;
						}
						if (isUS) {
							flags.add(Word.Flag.US_ENGLISH);
						}
						if (isUK) {
							flags.add(Word.Flag.UK_ENGLISH);
						}
						// Field 2 becomes the word and field 0 the clue, so "a|BR|b" yields word
						// "b" and clue "a", flagged UK only.
						words.add(new Word(toks[2],toks[0],flags));
					}
					vocab.add(new VocabSet(titleLocal, titleForeign,words));
				} finally {
					br.close();
				}
			}
		}
		return Collections.unmodifiableList(vocab);
	}

	/**
	 * Loads a vocabulary set that is read from parameters passed to the applet.
	 * @param app containing .parameter()
	 * @return vocabulary set
	 */
	public static VocabSet loadFromParameters(Applet app) {
		String title = app.getParameter("wstitle");
		if (title == null) {
			title = "";
		}
		List<Word> vocab = new ArrayList<Word>(50);
		int wordNo = 0;
		while (wordNo < MAX_WORDS) {
			try {
				String wordData = app.getParameter("p"+wordNo);
				// Reading stops at the first missing or empty p<n>, so numbering must run without
				// gaps from p0, and at most MAX_WORDS are read.
				if (null == wordData || wordData.length() == 0) {
					break;
				}
				// Each pair of hex digits becomes one byte; an odd-length value makes charAt
				// throw, and the catch below skips that parameter.
				byte arr[] = new byte [wordData.length()/2];
				int len = wordData.length();
				int splitAt = -1;
				for (int i = 0; i < len; i += 2) {
					char c1 = wordData.charAt(i);
					char c2 = wordData.charAt(i+1);

					int value = (hexValue(c1) << 4) | hexValue(c2);
					arr[i>>1] = (byte)(value);
					// Any byte below 32 separates word from clue, and the last such byte wins; a
					// value with none adds nothing.
					if (value < 32) {
						splitAt = i >> 1;
					}

				}
				if (splitAt > -1) {
					String frenchWord = new String (arr,0,splitAt,CHARSET);
					String clue = new String (arr,splitAt+1,arr.length-splitAt-1,CHARSET);
					vocab.add(new Word(frenchWord,clue));
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
			}
			wordNo++;
		}
		return new VocabSet(title, title, vocab);
	}

	/**
	 * Maps '0'-'9' to 0-9 and lowercase 'a'-'f' to 10-15.
	 */
	private static int hexValue (char c) {
		if (c >= '0' && c <= '9') {
			return c-'0';
		}
		return (c-'a') + 10;
	}

}
