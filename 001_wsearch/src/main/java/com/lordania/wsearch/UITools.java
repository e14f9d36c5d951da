package com.lordania.wsearch;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Helpers that give the program's windows and menu items their common form.
 */
public class UITools {

	/**
	 * Creates an action named by the message for key, which runs r when performed.
	 */
	public static Action createAction(Icon icon, final Runnable r, String key) {
		// The action's name is the message looked up for key when the action is made, not when it
		// runs.
		Action ax = new AbstractAction(I18n.get().getMessage(key)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				r.run();
			}
		};
		// With a null icon the action simply has no small icon.
		if (icon != null) {
			ax.putValue(Action.SMALL_ICON, icon);
		}
		return ax;
	}

	/**
	 * Gives a window the program's star icon.
	 */
	public static void setStandardUI(Window w) {
		// A 32-pixel yellow star.
		w.setIconImage(GraphicsUtil.createStarImage(32, Color.yellow));
	}
}
