/*
 * Writes a small plain topics file in little-endian order and runs NewVocabLoader.main to turn it
 * into VDDE.dat. It then reads that file back and checks that the last word and its clue survive.
 */
package com.lordania.wsearch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Test;

public class VocabScramblerTest {

	/**
	 * Writes a string as a two-byte length followed by its ISO-8859-1 bytes, so each umlaut takes
	 * one byte.
	 */
	private static void putString(ByteBuffer bb, String s) throws Exception {
		byte[] b = s.getBytes("ISO-8859-1");
		bb.putShort((short) b.length).put(b);
	}

	@Test
	public void scrambledDataReadsBackToItsLastWord() throws Exception {
		String[][] topics = {{"Farben", "rot", "red", "grün", "green"}, {"Tiere", "Bär", "bear", "Löwe", "lion"}};
		ByteBuffer bb = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		// The header is a fixed first value, the topic count and a zero. Each topic then writes a
		// fixed value, its word count and its title, and each word is preceded by another fixed
		// value.
		bb.putInt(0x01020304).putInt(topics.length).putInt(0);
		for (String[] t : topics) {
			bb.putInt(0xFEEDBE01).putShort((short) (t.length / 2));
			putString(bb, t[0]);
			for (int i = 1; i < t.length; i += 2) {
				bb.putInt(0xFEEDBE02);
				putString(bb, t[i]);
				// Each word is written as the word, an empty string, the clue and another empty
				// string.
				putString(bb, "");
				putString(bb, t[i + 1]);
				putString(bb, "");
			}
		}
		// main works in the working folder, which the build sets to target/
		File plain = new File("OrigVocabDataDE.dat");
		File scrambled = new File("VDDE.dat");
		FileOutputStream out = new FileOutputStream(plain);
		out.write(bb.array(), 0, bb.position());
		out.close();
		NewVocabLoader.main(new String[0]);
		List<VocabSet> read;
		InputStream in = new FileInputStream(scrambled);
		try {
			read = new NewVocabLoader(in).getTopics();
		} finally {
			in.close();
			plain.delete();
			scrambled.delete();
		}
		assertEquals(2, read.size());
		Word last = read.get(1).allWords().get(1);
		assertEquals("Löwe", last.getWord());
		assertEquals("lion", last.getClue());
	}
}
