/*
 * Plays a small game through the real frame: a 15 by 15 grid of three animal words, shown with the
 * words visible, where mouse presses on the pane select cells. The tests check the red selection
 * circle by painting the pane into an image. They also check the greyed rows of the word list, the
 * finished state and closing, and the limits of zooming.
 */
package com.lordania.wsearch;

import static com.lordania.wsearch.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WordsearchFrameTest {

	private WordsearchGrid grid;
	private WordsearchFrame frame;
	private WordsearchPane pane;
	private WordList list;

	@Before
	public void openGame() throws Exception {
		List<Word> words = Arrays.asList(new Word("chat", "cat"), new Word("chien", "dog"), new Word("lapin", "rabbit"));
		// The first test asserts that all three short words are placed on this large grid.
		grid = new WordsearchGrid(15, 15, Arrays.asList(new VocabSet("Animals", "Animals", words)), 0, (short) 15, 5);
		onEdt(() -> {
			frame = new WordsearchFrame(grid, true);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		pane = findAll(frame, WordsearchPane.class).get(0);
		list = findAll(frame, WordList.class).get(0);
	}

	@After
	public void closeGame() throws Exception {
		onEdt(frame::dispose);
	}

	/**
	 * Turns a cell into the pixel at its centre, assuming cells split the pane evenly. For
	 * example, cell 2 on a 600-pixel-wide pane of 15 columns gives 2.5 × 600 / 15 = 100.
	 */
	private void press(int x, int y) throws Exception {
		final int px = (int) ((x + 0.5f) * pane.getWidth() / grid.getSizeX());
		final int py = (int) ((y + 0.5f) * pane.getHeight() / grid.getSizeY());
		// Dispatching MOUSE_PRESSED straight to the pane reaches its listeners with no real mouse,
		// using pane-relative coordinates.
		onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1)));
	}

	/** Counts the red pixels of the selection circle in the pane as it paints now. */
	private int redPixels() throws Exception {
		final BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics2D g = img.createGraphics();
			g.setClip(0, 0, img.getWidth(), img.getHeight());
			pane.paint(g);
			g.dispose();
		});
		int count = 0;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int rgb = img.getRGB(x, y);
				// A pixel counts as red when its red channel is above 200 and its green and blue
				// channels are below 80.
				if ((rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 80 && (rgb & 0xFF) < 80) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void findingEveryWordStrikesItAndFinishesTheGame() throws Exception {
		List<WordPosition> positions = grid.listWordPositions();
		assertEquals(3, positions.size());
		WordPosition first = positions.get(0);
		// Pressing one cell twice selects it and then clears it. A single cell must not strike any
		// word, so no row turns grey (#cccccc).
		press(first.getStartPosX(), first.getStartPosY());
		assertTrue(redPixels() > 0);
		press(first.getStartPosX(), first.getStartPosY());
		assertEquals(0, redPixels());
		assertFalse(rows(list).toString().contains("#cccccc"));

		// Each word is found by pressing its start cell and then its end cell, after which its row
		// turns grey. The game finishes only after the last word.
		for (WordPosition wp : positions) {
			assertFalse(pane.gameFinished());
			press(wp.getStartPosX(), wp.getStartPosY());
			press(wp.getEndPosX(), wp.getEndPosY());
			for (String row : rows(list)) {
				if (row.contains("<b>" + wp.getWord().getWord() + "</b>")) {
					assertTrue(row, row.contains("color=#cccccc"));
				}
			}
		}
		assertTrue(pane.gameFinished());
		// a finished game closes without asking
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void zoomStaysWithinFontSizes() throws Exception {
		for (String cmd : new String[] {"ZoomIn", "ZoomOut"}) {
			for (final JButton b : findAll(frame, JButton.class)) {
				if (cmd.equals(b.getActionCommand())) {
					// Twelve clicks go past either end, so the font size must stop at its limit:
					// 10 after zooming in and 0 after zooming out.
					for (int i = 0; i < 12; i++) {
						onEdt(b::doClick);
					}
				}
			}
			assertTrue(rows(list).get(0).startsWith(cmd.equals("ZoomIn") ? "<html><font size=10>" : "<html><font size=0>"));
		}
	}
}
