/*
 * Holds one fixed, immutable set of German language settings, exposed through a single static
 * instance. The private constructor makes getInstance the only way to reach it. The getters return
 * the stored values, and the display name is derived from the language name.
 */
package com.lordania.wsearch;

/**
 * Language-specific configuration surrounding the application that is specific to a particular language.
 * 
 *
 */
public class LangConfig {

	private final String langCode, langName, supportURL, homePage, updateKey, version, capsAlphabet, appLink;
	
	/** The singleton language configuration. */
	private static final LangConfig instance = new LangConfig(
			"0.1a", "German", "DE", "http://www.wordsearch-site.example/free-software/support-german-word-searches.html",
			"http://www.wordsearch-site.example/free-software/german/",
			"germanwordsearches", "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\u00df",
			"https://itunes.apple.com/us/app/german-word-search-puzzles/idAPP_ID_PLACEHOLDER?ls=1&mt=8");

	
	public static LangConfig getInstance() {
		return instance;
	}

	/**
	 * The parameter order differs from the field order: version comes first, then name, then code.
	 * The literals in the instance must follow this order.
	 */
	private LangConfig(String version, String langName, String langCode, String supportURL, String homePage, String updateKey,
			String capsAlphabet, String appLink) {
		this.langCode = langCode;
		this.langName = langName;
		this.supportURL = supportURL;
		this.homePage = homePage;
		this.updateKey = updateKey;
		this.version = version;
		this.capsAlphabet = capsAlphabet;
		this.appLink = appLink;
	}

	/**
	 * For the shown instance this is A to Z followed by four extra upper-case characters, 30 in
	 * total.
	 */
	public String getCapsAlphabet() {
		return capsAlphabet;
	}
	
	/**
	 * For the shown instance this yields "German Word Searches".
	 */
	public String getSoftwareDisplayName() {
		return getLangName() + " Word Searches";
	}

	public String getLangCode() {
		return langCode;
	}

	public String getLangName() {
		return langName;
	}

	public String getSupportURL() {
		return supportURL;
	}

	public String getHomePageURL() {
		return homePage;
	}

	public String getUpdateKey() {
		return updateKey;
	}

	public String getVersion() {
		return version;
	}
}
