/*
 * Starts the desktop word-search program and builds its main window. `main` sets the system look
 * and feel, then on the Swing event thread `runStartProcedure` loads the vocabulary resource for
 * the configured language and may show an update reminder. It then opens a frame holding a topic
 * selector and a menu bar whose actions open dialogs, web pages or a new game. Closing the window
 * asks for confirmation before exiting.
 */
package com.lordania.wsearch;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WordsearchMain extends JFrame {

	public static String getVersionString() {
		return LangConfig.getInstance().getVersion();
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				runStartProcedure();
			}
		});
	}

	/**
	 * Thirty days in milliseconds.
	 */
	private static final long TIME_PER_RECOMMENDED_UPDATE_CHECK = 30L * 24 * 60 * 60 * 1000;
	/**
	 * Fourteen days in milliseconds.
	 */
	private static final long TIME_BETWEEN_UPDATE_CHECKS = 14L * 24 * 60 * 60 * 1000;

	private TopicSelector topicSel;
	
	private WordsearchMain(List<VocabSet> vocab) {
		super(LangConfig.getInstance().getSoftwareDisplayName());
		topicSel = new TopicSelector(vocab);
		setLayout(new BorderLayout());
		add(topicSel, BorderLayout.CENTER);
		setSize(1024, 768);
		// A null argument centres the 1024x768 frame on the screen.
		setLocationRelativeTo(null);
		// Together with DO_NOTHING_ON_CLOSE below, closing the window ends the program only when
		// the user answers Yes; otherwise the frame stays open.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (JOptionPane.showConfirmDialog(WordsearchMain.this, "Are you sure you want to exit the program?",
						"Exit", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					System.exit(0);
				}
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		add(createMenuBar(), BorderLayout.NORTH);
		UITools.setStandardUI(this);
	}
	
	private JMenuBar createMenuBar() {
		Action axUpd = UITools.createAction(null, new Runnable() {
			public void run() {
				UpdateChecker.popupUpdateDialog(WordsearchMain.this);
			}
		}, "chkupd");
		// Opening the browser can fail on a malformed address or an unsupported desktop; such
		// errors are only printed.
		Action axOpenSite = UITools.createAction(null, new Runnable() {
			public void run() {
				try {
					URI uri = new URI(LangConfig.getInstance().getHomePageURL());
					Desktop.getDesktop().browse(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "openwebsite");
		Action axBugReport = UITools.createAction(null, new Runnable() {
			public void run() {
				try {
					URI uri = new URI(LangConfig.getInstance().getSupportURL());
					Desktop.getDesktop().browse(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "bugreport");
		Action axAbout = UITools.createAction(null, new Runnable() {
			public void run() {
				AboutDialog.openDialog(WordsearchMain.this);
			}
		}, "about");
		Action axStart = UITools.createAction(null, new Runnable() {
			public void run() {
				// The Game menu entry delegates directly to the topic selector, which holds the
				// chosen topics.
				topicSel.startGame();
			}
		}, "startgame");
		
		JMenuBar mb = new JMenuBar();
		JMenu mSoftware = new JMenu("Software");
		mSoftware.add(axUpd);
		mSoftware.add(axOpenSite);
		mSoftware.add(axBugReport);
		mSoftware.add(axAbout);
		mb.add(mSoftware);
		JMenu mGame = new JMenu("Game");
		mGame.add(axStart);
		mb.add(mGame);
		return mb;
	}

	private static void runStartProcedure() {
		List<VocabSet> vocab = null;
		// The resource name is built from the language code, for example "en" gives "/VDen.dat"; a
		// missing resource leaves vocab null.
		InputStream in = WordsearchMain.class.getResourceAsStream("/VD" + LangConfig.getInstance().getLangCode() + ".dat");
		if (in != null) {
			try {
				try {
					NewVocabLoader nvl = new NewVocabLoader(in);
					vocab = nvl.getTopics();
				} finally {
					// The inner finally closes the stream even when the loader throws, and the
					// outer catch then prints that failure.
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Without vocabulary the program cannot run, so it shows a message and exits with status
		// 1.
		if (vocab == null) {
			JOptionPane.showMessageDialog(null, "The random number generator could not be initialised.");
			System.exit(1);
		}
		long timeSinceInstall = Settings.get().getTimeSinceInstall();
		// The counter is incremented only when the first two tests pass, and the remainder test
		// shows the reminder on counts 1, 4, 7 and so on, so on every third qualifying start.
		if (timeSinceInstall >= TIME_PER_RECOMMENDED_UPDATE_CHECK && 
				Settings.get().getTimeSinceLastUpdate() > TIME_PER_RECOMMENDED_UPDATE_CHECK &&
				Settings.get().incrementAndGetUpdateWarningCount() % 3 == 1) {
			JOptionPane.showMessageDialog(null, 
					"There may be an update to this software available. Go " + 
					"to 'Software > Check for updates' in the main menu for more information.");
		}
		WordsearchMain wsm = new WordsearchMain(vocab);
		wsm.setVisible(true);
	}
}
