/*
 * Reads a masked binary vocabulary stream into topics of words. The constructor reads a masked
 * length word and then that many bytes, and unmasks them in place; getTopics parses the result
 * into VocabSet entries holding Word pairs of a text and its English meaning.
 */
package com.lordania.wsearch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NewVocabLoader {

	private static final int VOCAB_ID_FILE_HEADER = 0x01020304;
	private static final int VOCAB_ID_TOPIC = 0xFEEDBE01;
	private static final int VOCAB_ID_WORD = 0xFEEDBE02;

	private final ByteBuffer buf;
	private final List<VocabSet> vocab = new CopyOnWriteArrayList<VocabSet>();

	public NewVocabLoader(InputStream in) throws IOException {
		long seed = 0x7F113E9AL;
		// The mask sequence steps a fixed seed 31 times with shift-and-XOR, and the same stepping
		// continues for each int, so the payload can only be unmasked in order from its start.
		for (int i = 0; i < 31; i++) {
			seed ^= seed >>> 17;
			seed ^= seed << 31;
			seed ^= seed >>> 8;
		}
		// Payload bytes go into this fixed 81920-byte buffer, so a length above that makes put
		// throw BufferOverflowException.
		ByteBuffer bb = ByteBuffer.allocate(8192 * 10);
		readBytes(in, bb, 4);
		// The length word is unmasked with the seed's low 32 bits and rounded up to a multiple of
		// 4 so every masked int is whole; a value of 10 gives (10 + 3) & ~3 = 12.
		int len = (((int) seed ^ bb.getInt(0)) + 3) & 0xFFFFFFFC;
		bb.position(0);
		readBytes(in, bb, len);
		for (int i = 0; i < len; i+= 4) {
			int val = bb.getInt(i);
			for (int j = 0; j < 31; j++) {
				seed ^= seed >>> 17;
				seed ^= seed << 31;
	            seed ^= seed >>> 8;
			}
			// Unmasking uses the buffer's default big-endian order while parsing switches to
			// little-endian; changing either order changes the bytes produced.
			bb.putInt(i, val ^ (int) seed);
		}
		bb.position(0);
		this.buf = bb;
	}

	public List<VocabSet> getTopics() {
		try {
			loadFromData();
			return vocab;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * The buffer position is never reset, so a second getTopics call starts after the data already
	 * parsed, and vocab keeps the earlier topics.
	 */
	private void loadFromData() throws IOException {
		ByteBuffer bb = buf;
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (bb.getInt() != VOCAB_ID_FILE_HEADER) {
			throw new IOException("Incorrect file header");
		}
		// After the header come a topic count and one skipped int; each topic then has a marker, a
		// 16-bit word count and a title, and each word a marker and four strings, of which the
		// first and third are kept.
		int noTopics = bb.getInt();
		bb.getInt();
		for (int topicNo = 0; topicNo < noTopics; topicNo++) {
			int curTopicId = bb.getInt();
			if (curTopicId != VOCAB_ID_TOPIC) {
				throw new IOException("Can't start topic");
			}
			int noWords = bb.getShort();
			String topicTitle = readString(bb);
			System.out.println(topicNo + ":  " + topicTitle);
			List<Word> words = new ArrayList<Word>();
			for (int wordNo = 0; wordNo < noWords; wordNo++) {
				int curWordId = bb.getInt();
				if (curWordId != VOCAB_ID_WORD) {
					throw new IOException("Can't start word");
				}
				String text = readString(bb);
				readString(bb);
				String english = readString(bb);
				readString(bb);
				// Ignore words or phrases with spaces
				if (text.indexOf(' ') == -1) {
					Word w = new Word(text, english);
					words.add(w);
				}
			}
			vocab.add(new VocabSet(topicTitle, topicTitle, words));
		}
	}

	private String readString(ByteBuffer bb) throws IOException {
		// Read 16-bit unsigned length
		int noChars = bb.getShort() & 0xFFFF;
		if (noChars > 2048) {
			throw new IOException("String too long");
		}
		byte [] data = new byte[noChars];
		for (int i = 0; i < noChars; i++) {
			data[i] = bb.get();
		}
		return new String(data, "ISO-8859-1");
	}

	private void readBytes(InputStream in, ByteBuffer bb, int n) throws IOException {
		for (int i = 0; i < n; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("End of data");
			}
			bb.put((byte) b);
		}
	}
	public static void dumpHex(byte [] b) { 
		dumpHex(b, 0, b.length);
	}

	public static void dumpHex(byte [] b, int start, int len) {
		int max = start + len;
		for (int i = start; i < max; i+= 16) {
			StringBuilder sb = new StringBuilder(64);
			int xmax = Math.min(16, max - i);
			for (int j = 0; j < xmax; j++) {
				int bt = b[i + j] & 0xFF;
				sb.append(String.format("%02X", bt));
			}
			// The padding loop runs 16 - xmax + 1 times, so a full row gets a 2-space gap and a
			// 10-byte row gets 14 spaces, keeping the text column aligned.
			for (int noSpaces = (16 - xmax); noSpaces >= 0; noSpaces--) {
				sb.append("  ");
			}
			for (int j = 0; j < xmax; j++) {
				int bt = b[i + j] & 0xFF;
				char ch = ((bt >= 32) && (bt < 256) && (bt != 127)) ? ((char) bt) : '.';
				sb.append(ch);
			}
			System.out.println(sb);
		}
	}


}
