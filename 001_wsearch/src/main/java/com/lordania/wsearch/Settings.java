/*
 * Keeps a few timestamps and a counter in this package's user preferences node, shared through one
 * instance. Zero means unset: the install time is stored on its first read, and the last-update
 * time stays unset until stampUpdateCheck runs.
 */
package com.lordania.wsearch;

import java.util.prefs.Preferences;

public class Settings {

	private static final String KEY_INSTALL_TIME = "InsT";
	private static final String KEY_UPDATE_TIME = "UpdT";
	private static final String KEY_LAUNCH_TIME = "LxTm";
	private static final String KEY_UPDATE_WARNING_COUNT = "UpdW";
	
	private static final Settings instance = new Settings();

	public static Settings get() {
		return instance;
	}

	private final Preferences prefs;

	public long getTimeSinceInstall() {
		long time = prefs.getLong(KEY_INSTALL_TIME, 0);
		long now = System.currentTimeMillis();
		if (time == 0) {
			prefs.putLong(KEY_INSTALL_TIME, now);
			return 0;
		}
		return now - time;
	}
	
	public long getTimeSinceLastUpdate() {
		long time = prefs.getLong(KEY_UPDATE_TIME, 0);
		if (time == 0) {
			return 0;
		}
		return System.currentTimeMillis() - time;
	}

	public int incrementAndGetUpdateWarningCount() {
		int cnt = prefs.getInt(KEY_UPDATE_WARNING_COUNT, 0);
		cnt++;
		prefs.putInt(KEY_UPDATE_WARNING_COUNT, cnt);
		return cnt;
	}

	public void stampUpdateCheck() {
		prefs.putLong(KEY_UPDATE_TIME, System.currentTimeMillis());
	}
	
	/**
	 * If the node cannot be obtained, the error is printed and prefs stays null, so each accessor
	 * then throws NullPointerException.
	 */
	private Settings() {
		Preferences prefs = null;
		try {
			prefs = Preferences.userNodeForPackage(Settings.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.prefs = prefs;
	}
}
