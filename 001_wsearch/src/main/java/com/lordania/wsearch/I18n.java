/*
 * Holds one shared lookup of UI text from the Messages resource bundle, loaded when the class
 * initialises; getMessage returns the key itself when the bundle has no entry for it.
 */
package com.lordania.wsearch;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class I18n {

	private final static I18n instance = new I18n();
	
	public static I18n get() {
		return instance;
	}
	
	private final ResourceBundle messages;
	
	public String getMessage(String key) {
		try {
			return messages.getString(key);
		}
		catch (MissingResourceException ex) {
			return key;
		}
	}
	
	private I18n() {
		messages = ResourceBundle.getBundle("Messages");
	}
}
