/*
 * Descrambles a length-prefixed binary vocabulary blob and parses it into topics of words. The
 * constructor reads a 4-byte length and the payload into an 80 KB buffer, then XORs each 4-byte
 * word with the next value of a xorshift sequence. getTopics then parses that buffer into the
 * vocab list and swallows any parse error. main produces this input by scrambling a raw file with
 * the same sequence, and dumpHex prints bytes for inspection.
 */
package com.lordania.wsearch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads vocabulary topics from scrambled binary data.
 *
 */
class NewVocabLoader {

	private static final int VOCAB_ID_FILE_HEADER = 0x01020304;
	private static final int VOCAB_ID_TOPIC = 0xFEEDBE01;
	private static final int VOCAB_ID_WORD = 0xFEEDBE02;
	
	private final ByteBuffer buf;
	
	private final List<VocabSet> vocab = new CopyOnWriteArrayList<>();
	
	public NewVocabLoader(InputStream in) throws IOException {
		// The seed is spun 31 times per 4-byte word: the length word is XORed with the first-spun
		// value and each data word with the next, the same schedule that main scrambles with.
		long seed = 0x7F113E9AL;
		for (int i = 0; i < 31; i++) {
			seed ^= (seed >>> 17);
			seed ^= (seed << 31);
			seed ^= (seed >>> 8);
		}
		ByteBuffer bb = ByteBuffer.allocate(80* 1024);
		readBytes(in, bb, 4);
		
		// scrambled length, rounded up to a multiple of 4
		int len = (bb.getInt(0) ^ (int)seed) + 3 & ~3;
		// The position is rewound so the payload overwrites the length word, leaving bytes 0 to
		// len-1 as payload.
		bb.position(0);
		readBytes(in, bb, len);
		
		// The absolute getInt and putInt calls use the buffer's default big-endian order, which
		// matches the putInt calls in main.
		for (int pos = 0; pos < len; pos += 4) {
			int b = bb.getInt(pos);
			for (int j = 0; j < 31; j++) {
				seed ^= (seed >>> 17);
				seed ^= (seed << 31);
				seed ^= (seed >>> 8);
			}
			bb.putInt(pos, b ^ (int)seed);
		}
		bb.position(0);
		buf = bb;
	}
	
	public List<VocabSet> getTopics() {
		try {
			loadFromData();
		}
		catch (Exception ex) {
			System.out.println("Warning: ignoring error reading vocab");
		}
		return vocab;
	}
	
	
	private void loadFromData () throws IOException {		
		ByteBuffer bb = buf;
		// The payload fields are little-endian, even though descrambling treated the words as
		// big-endian.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (bb.getInt() != VOCAB_ID_FILE_HEADER) {
			throw new IOException("Incorrect file header");
		}
		int noTopics = bb.getInt();
		// The third header int is read and discarded.
		bb.getInt();
		for (int topicNo = 0; topicNo < noTopics; topicNo++) {
			if (bb.getInt() != VOCAB_ID_TOPIC) throw new IOException("Can't start topic");
			// getShort is signed, so a count above 32767 comes out negative and the word loop then
			// runs zero times.
			int noWords = bb.getShort();
			String topicTitle = readString(bb);
			System.out.println(topicNo + ":  " + topicTitle);
			List<Word> words = new ArrayList<>();
			for (int wordNo = 0; wordNo < noWords; wordNo++) {
				if (bb.getInt() != VOCAB_ID_WORD) throw new IOException("Can't start word");
				String text =  readString(bb);
				// The second and fourth strings are read only to advance past them.
				readString(bb);
				String english = readString(bb);
				readString(bb);
				// Words that contain a space are dropped, so a topic can hold fewer words than
				// noWords, or none at all.
				if (text.indexOf(" ") == -1) {
					Word w = new Word(text, english);
					words.add(w);
				}
			}
			vocab.add(new VocabSet(topicTitle, topicTitle, words));
		}
	}

	
	private String readString(ByteBuffer bb) throws IOException {
		// The length is an unsigned 16-bit prefix capped at 2048, and ISO-8859-1 maps each byte to
		// exactly one character.
		int noChars = bb.getShort() & 0xFFFF;
		if (noChars > 2048) throw new IOException("String too long");
		byte[] data = new byte[noChars];
		for (int i = 0; i < noChars; i++) {
			data[i] = bb.get();
		}
		return new String(data, "ISO-8859-1");
	}

	private void readBytes(InputStream in, ByteBuffer bb, int n) throws IOException {
		for (int i = 0; i < n; i++) {
			int b = in.read();
			if (b < 0) throw new IOException ("End of data");
			bb.put((byte)b);
		}
	}
	
	public static void main(String[] args) {
		try {
			
			File fin = new File("OrigVocabDataDE.dat");
			InputStream in = new FileInputStream(fin);
			int len = (int)fin.length();
			
			// The capacity is 4 bytes plus len rounded up to a multiple of 4, so len 10 gives 16
			// and the tail is zero-padded.
			ByteBuffer bb = ByteBuffer.allocate(4 + (len + 3 & ~3));
			bb.putInt(len);
			try {
				for (int i = 0; i < len; i++) {
					int b = in.read();
					if (b < 0) throw new IOException ("Arse");
					bb.put((byte)b);
				}
			} finally {
				in.close();
			}
			
			long seed = 0x7F113E9AL;
			// The sequence starts at position 0, so the length word gets the first value, matching
			// the constructor's pre-spin.
			for (int pos = 0; pos < bb.capacity(); pos += 4) {
				for (int j = 0; j < 31; j++) {
					seed ^= (seed >>> 17);
					seed ^= (seed << 31);
					seed ^= (seed >>> 8);
				}
				bb.putInt(pos, bb.getInt(pos) ^ (int)seed);
			}
			
			File f = new File("VDDE.dat");
			FileOutputStream fout = new FileOutputStream(f);
			try {
				fout.write(bb.array());
			} finally {
				fout.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static void dumpHex(byte[] b) {
		dumpHex (b, 0, b.length);
	}
	
	public static void dumpHex(byte[] b, int start, int len) {
		int max = start + len;
		for (int i = start; i < max; i += 0x10) {
			StringBuilder sb = new StringBuilder(64);
			int rowLength = Math.min(0x10, max - i);
			for (int j = 0; j < rowLength; j++) {
				int bt = b[i+j] & 0xFF;
				sb.append(String.format("%02X", bt));
			}
			// This loop runs 17-rowLength times, so even a full row gets one two-space gap before
			// the character column.
			for (int noSpaces = 0x10 - rowLength; noSpaces >= 0; noSpaces--) {
				sb.append("  ");
			}
			for (int j = 0; j < rowLength; j++) {
				int bt = b[i+j] & 0xFF;
				// Control bytes below 32 and byte 127 are printed as dots.
				char ch = bt < 32 || bt >= 256 || bt == 127 ? '.' : (char)bt;
				sb.append(ch);
			}
			System.out.println(sb);
		}
	}
}
