package com.lordania.wsearch;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Asks the product's site for the latest version of this program. The site lists, for each
 * update key, the latest version; the system property wsearch.updateURL points elsewhere.
 */
public class UpdateChecker {

	private static final String UPDATE_URL = "http://www.wordsearch-site.example/free-software/updates.properties";

	/**
	 * Read from LangConfig once, when the class loads, and fixed after that.
	 */
	private static final String UPDATE_KEY = LangConfig.getInstance().getUpdateKey();

	public static void popupUpdateDialog(Frame parent) {
		String msg;
		try {
			String latest = fetchLatestVersion();
			// Exact string equality: any other listed version is reported as out.
			if (latest.equals(WordsearchMain.getVersionString())) {
				msg = "You have the latest version, " + latest + ".";
			} else {
				msg = "Version " + latest + " is out (you have " + WordsearchMain.getVersionString()
						+ "). Get it through Software > Open web site.";
			}
		} catch (IOException e) {
			msg = "The check for updates failed: " + e;
		}
		JOptionPane.showMessageDialog(parent, msg, I18n.get().getMessage("chkupd"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reads the latest version from the site and stamps the check in the settings.
	 */
	static String fetchLatestVersion() throws IOException {
		Properties versions = new Properties();
		// The wsearch.updateURL system property, when set, replaces UPDATE_URL.
		InputStream in = new URL(System.getProperty("wsearch.updateURL", UPDATE_URL)).openStream();
		try {
			versions.load(in);
		} finally {
			in.close();
		}
		// Other programs' keys in the same list are ignored.
		String latest = versions.getProperty(UPDATE_KEY);
		// A missing key is reported as an IOException, so the dialog shows it as a failed check.
		if (latest == null) {
			throw new IOException("the site lists no version for " + UPDATE_KEY);
		}
		// Stamped only once a version was found; failures leave the stamp unchanged.
		Settings.get().stampUpdateCheck();
		return latest;
	}
}
