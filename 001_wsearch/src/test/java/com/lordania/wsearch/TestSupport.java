package com.lordania.wsearch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

/**
 * Helpers for the tests: the shipped topics, windows and components on screen, and a local
 * stand-in for the product's site.
 */
public class TestSupport {

	public static List<VocabSet> shippedTopics(String resource) throws IOException {
		InputStream in = TestSupport.class.getResourceAsStream(resource);
		try {
			// All topics are read before the stream is closed.
			return new NewVocabLoader(in).getTopics();
		} finally {
			in.close();
		}
	}

	/**
	 * Lays out seven copies of a three-letter word on a 3x1 grid, whose 18 crosses put every
	 * layout's score far below -1, and returns the grid's row.
	 */
	public static String crowdedRow(String word) throws Exception {
		// Seven copies of one word on three squares force many crosses.
		List<Word> words = new ArrayList<Word>();
		for (int n = 0; n < 7; n++) {
			words.add(new Word(word, "clue"));
		}
		// Flags 0, at most 15 words and crossiness 5, as TopicSelector passes.
		WordsearchGrid grid = new WordsearchGrid(3, 1, Arrays.asList(new VocabSet("T", "T", words)), 0, (short) 15, 5);
		// The single row, read left to right.
		return "" + grid.charAt(0, 0) + grid.charAt(1, 0) + grid.charAt(2, 0);
	}

	/** Starts the program and checks its topics window: the title, and a check box per shipped topic. */
	public static WordsearchMain startProgram(String title, String vocabResource) throws Exception {
		WordsearchMain.main(new String[0]);
		WordsearchMain main = waitForWindow(WordsearchMain.class);
		assertEquals(title, main.getTitle());
		List<String> boxes = new ArrayList<String>();
		for (JCheckBox cb : findAll(main, JCheckBox.class)) {
			boxes.add(cb.getText());
		}
		List<VocabSet> topics = shippedTopics(vocabResource);
		// At least four topics, so the check below covers several boxes.
		assertTrue(topics.size() >= 4);
		for (VocabSet vs : topics) {
			assertTrue(vs.getTitleLocal(), boxes.contains(vs.getTitleLocal()));
		}
		// the topics and the three game options
		assertEquals(topics.size() + 3, boxes.size());
		return main;
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Searches depth first through nested containers, so boxes inside panels and scroll panes
		// are found too.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/** Waits up to ten seconds for a window of the type to show. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
		// 200 tries 50 ms apart make the ten seconds.
		for (int i = 0; i < 200; i++) {
			T w = showing(type);
			if (w != null) {
				return w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " opened");
	}

	public static <T extends Window> T showing(Class<T> type) {
		// getWindows also lists windows that were disposed or hidden; isShowing keeps only visible
		// ones.
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Returns the labels' text of the dialog that opens, after pressing its button with that text. */
	public static String answerDialog(String button) throws Exception {
		// The labels are read before the button is pressed, since pressing it closes the dialog.
		JDialog dlg = waitForWindow(JDialog.class);
		StringBuilder texts = new StringBuilder();
		for (JLabel l : findAll(dlg, JLabel.class)) {
			texts.append(l.getText()).append('\n');
		}
		for (final JButton b : findAll(dlg, JButton.class)) {
			if (button.equals(b.getText())) {
				// Clicked on the event thread, and this waits until the click has been handled.
				onEdt(b::doClick);
			}
		}
		return texts.toString();
	}

	/** The HTML that the list shows for each of its rows. */
	public static List<String> rows(final JList list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			// The renderer is asked directly, unselected and unfocused, so the text doesn't depend
			// on selection.
			Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
			rows.add(((JLabel) c).getText());
		}
		return rows;
	}

	/** Serves body as the update list and points the update check at it. */
	public static HttpServer serveUpdates(String body) throws IOException {
		final byte[] bytes = body.getBytes("ISO-8859-1");
		// Port 0 lets the system pick a free port, bound to loopback only.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The length is known up front, so a fixed-length response is sent.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		// The property stays set after the server stops; later checks in the same JVM use it until
		// it is set again.
		System.setProperty("wsearch.updateURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/updates.properties");
		return server;
	}
}
