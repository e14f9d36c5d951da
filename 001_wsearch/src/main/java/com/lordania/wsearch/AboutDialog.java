/*
 * Shows a modal, fixed-size dialog of centred text lines above one close button. openDialog builds
 * it, centres it on the parent, blocks inside setVisible until the button hides it, then disposes
 * it.
 */
package com.lordania.wsearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AboutDialog extends JDialog {

	public static void openDialog(Frame parent) {
		AboutDialog dlg = new AboutDialog(parent);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		dlg.dispose();
	}

	/**
	 * Passing true makes the dialog modal, which is what lets openDialog block; the title falls
	 * back to its key when no translation exists.
	 */
	private AboutDialog(Frame frame) {
		super(frame, I18n.get().getMessage("title-about"), true);
		String [] lines = new String[] { "French Word Searches", "Version " + WordsearchMain.getVersionString(), "Written by Jane Doe", "(c) Example Software Ltd 2012", "http://www.example-software.example/free-software/" }; 
		Box b = Box.createVerticalBox();
		b.add(Box.createVerticalStrut(12));
		// Glue on both sides keeps each label centred, and a 12-pixel strut after it spaces the
		// rows.
		for (String s : lines) {
			Box line = Box.createHorizontalBox();
			line.add(Box.createHorizontalGlue());
			JLabel lab = new JLabel(s, JLabel.CENTER);
			line.add(lab);
			line.add(Box.createHorizontalGlue());
			b.add(line);
			b.add(Box.createVerticalStrut(12));
		}
		add(b, BorderLayout.CENTER);
		add(createButtonsBar(), BorderLayout.SOUTH);
		// pack sizes the window to the labels before resizing is switched off, so the fixed size
		// fits the content.
		pack();
		setResizable(false);
	}

	private Component createButtonsBar() {
		Box b = Box.createHorizontalBox();
		b.add(Box.createHorizontalGlue());
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding rather than disposing ends the modal setVisible call, after which
				// openDialog disposes the dialog.
				setVisible(false);
			}
		});
		b.add(closeButton);
		b.add(Box.createHorizontalGlue());
		return b;
	}
}
