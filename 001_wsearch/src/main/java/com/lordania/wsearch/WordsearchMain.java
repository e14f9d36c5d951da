/*
 * Starts the word-search program by setting the system look and feel and then, on the Swing event
 * thread, loading vocabulary topics from a bundled resource. If no topics load, it exits;
 * otherwise it may show an update reminder and opens a main frame holding a TopicSelector under a
 * menu bar. The menu actions open the update dialog, web pages or the about dialog, or start a
 * game through the shared topicSel field. Closing the window asks for confirmation before exiting.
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
import javax.swing.WindowConstants;

public class WordsearchMain extends JFrame
{
	private static final String HOME_PAGE_URL = "http://www.wordsearch-site.example/free-software/";
	
	private static final String BUG_REPORT_URL =
		"http://www.wordsearch-site.example/free-software/support-french-word-searches.html";
	
	/**
	 * Thirty days in milliseconds, 2,592,000,000, which is beyond int range, so the first factors
	 * are long literals and the whole product is computed as long.
	 */
	private static final long TIME_PER_RECOMMENDED_UPDATE_CHECK = 1000l * 60l * 60 * 24 * 30;

	private static final long TIME_BETWEEN_UPDATE_CHECKS = 1000l * 60l * 60 * 24 * 14;
	
	private static final String VERSION = "0.5b";
	
	private TopicSelector topicSel;
	
	public static String getVersionString()
	{
		return VERSION;
	}
	
	public static void main(final String[] args)
	{
		try
		{
			// If this fails, the stack trace is printed and Swing keeps its default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable except)
		{
			except.printStackTrace();
		}
		
		// runStartProcedure shows dialogs and builds Swing components, so it is queued onto the
		// event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
            public void run()
			{
				runStartProcedure();
			}
		});
	}
	
	private WordsearchMain(final List<VocabSet> vocab)
	{
		super(I18n.get().getMessage("title-topicsframe"));
		topicSel = new TopicSelector(vocab);		
		setLayout(new BorderLayout());
		
		add(topicSel, BorderLayout.CENTER);
		setSize(1024, 768);
		setLocationRelativeTo(null);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent e)
			{
				if (JOptionPane.showConfirmDialog(
						WordsearchMain.this,
						"Do you want to exit the program?",
						"Exit",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					System.exit(0);
				}
			}
		});
		// A JFrame hides itself on close by default, even if the user answers No, so this leaves
		// the listener's confirmation dialog as the only way to exit.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The menu bar is built after topicSel is assigned, so the start-game action never sees a
		// null selector.
		add(createMenuBar(), BorderLayout.NORTH);
		UITools.setStandardUI(this);
	}
	
	private JMenuBar createMenuBar()
    {
		Action axUpd = UITools.createAction(
			null,
			new Runnable()
			{
				@Override
                public void run()
				{
					UpdateChecker.popupUpdateDialog(WordsearchMain.this);
				}	
			},
			"chkupd"
		);
	
		Action axOpenSite = UITools.createAction(
			null,
			new Runnable()
			{
				@Override
                public void run()
				{
					try
					{
						URI uri = new URI(HOME_PAGE_URL);
						Desktop.getDesktop().browse(uri);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			},
			"openwebsite"
		);
	
		Action axBugReport = UITools.createAction(
			null,
			new Runnable()
			{
				@Override
                public void run()
				{
					try
					{
						URI uri = new URI(BUG_REPORT_URL);
						Desktop.getDesktop().browse(uri);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			},
			"bugreport"
		);
		
		final Action axAbout = UITools.createAction(
			null,
			new Runnable()
			{
				@Override
                public void run()
				{
					AboutDialog.openDialog(WordsearchMain.this);
				}
			},
			"about"
		);
		
		final Action axStart = UITools.createAction(
			null,
			new Runnable()
			{
				@Override
                public void run()
				{
					topicSel.startGame();
				}
			},
			"startgame"
		);
		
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
	
	private static void runStartProcedure()
	{		
		// Load the vocabulary topics from the bundled data file, if present.
		List<VocabSet> vocab = null;
		// The leading slash resolves the name from the classpath root, not from this class's
		// package; a missing resource gives null, and vocab then stays null.
		final InputStream in = WordsearchMain.class.getResourceAsStream("/VDFR.dat");
		if (in != null)
		{
			try
			{
				try
				{					
					NewVocabLoader nvl = new NewVocabLoader(in);
					vocab = nvl.getTopics();
				} finally
				{
					// The stream is closed even if loading throws; any exception from loading or
					// closing is only printed, and vocab is then still null.
					in.close();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// Without topics no frame is built, and the process exits with status 1 after the message.
		if (vocab == null)
		{
			JOptionPane.showMessageDialog(
				null,
				"The random number generator could not be initialised."
			);
			System.exit(1);
		}
		
		long timeSinceInstall = Settings.get().getTimeSinceInstall();
		// A reminder is considered only when the install and the last update are both at least
		// thirty days old.
		if(timeSinceInstall >= TIME_PER_RECOMMENDED_UPDATE_CHECK &&
		   Settings.get().getTimeSinceLastUpdate() > TIME_PER_RECOMMENDED_UPDATE_CHECK) {			
			int updTries = Settings.get().incrementAndGetUpdateWarningCount();
			// The counter goes up on every qualifying start, but the dialog appears only on the
			// 1st, 4th, 7th and later such starts; for example, a count of 2 gives 2 % 3 = 2, so
			// no dialog is shown.
			if(updTries % 3 == 1) {
				JOptionPane.showMessageDialog(null, "There may be an update to this software available. Go to 'Software > Check for updates' in the main menu for more information.");
			}
		}

		WordsearchMain wsm = new WordsearchMain(vocab);
		wsm.setVisible(true);
	}
		
}
