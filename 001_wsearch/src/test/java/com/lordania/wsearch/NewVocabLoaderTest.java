package com.lordania.wsearch;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class NewVocabLoaderTest {

	@Test
	public void dumpHexPrintsSixteenBytesARow() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "ISO-8859-1"));
		try {
			NewVocabLoader.dumpHex("ABCDEFGHIJKLMNOP\u0001Q".getBytes("ISO-8859-1"));
		} finally {
			System.setOut(stdout);
		}
		assertArrayEquals(new String[] {
				"4142434445464748494A4B4C4D4E4F50  ABCDEFGHIJKLMNOP",
				"0151                              .Q"}, out.toString("ISO-8859-1").split("\r?\n"));
	}
}
