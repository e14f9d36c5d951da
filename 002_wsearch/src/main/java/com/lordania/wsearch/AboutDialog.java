/*
 * Builds and shows a modal about box that lists the software name, version, credit lines and home
 * page, each centred on its own row. The constructor stacks the rows and adds a Close button bar,
 * then packs to fit and blocks resizing. openDialog does not return from setVisible(true) until
 * the dialog is hidden, because it is modal.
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
import javax.swing.SwingConstants;

/**
 * The "about" dialog box, showing information about the version of the software.
 *
 */
public class AboutDialog extends JDialog {

	public static void openDialog(Frame parent) {
		
		AboutDialog dlg = new AboutDialog(parent);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		// Runs only once the modal show has returned, after Close hides the dialog or the window
		// is closed; each call builds a fresh dialog.
		dlg.dispose();
	}
	
	
	private AboutDialog(Frame frame) {
		
		super (frame, I18n.get().getMessage("title-about"), true);
		
		String[] lines = {
				LangConfig.getInstance().getSoftwareDisplayName(),
				"Version " + WordsearchMain.getVersionString(),
				"Written by Alex Sample",
				"(c) Sample Software 2014",
				LangConfig.getInstance().getHomePageURL()
		};
		Box b = Box.createVerticalBox();
		b.add (Box.createVerticalStrut(12));
		// Each row is a horizontal box with glue on both sides, so the label stays centred in the
		// packed width; a 12-pixel strut follows every row.
		for (String s : lines) {
			Box line = Box.createHorizontalBox();
			line.add(Box.createHorizontalGlue());
			JLabel lab = new JLabel(s, SwingConstants.CENTER);
			line.add (lab);
			line.add (Box.createHorizontalGlue());
			b.add (line);
			b.add (Box.createVerticalStrut(12));
		}
		getContentPane().add (b, BorderLayout.CENTER);
		getContentPane().add (createButtonsBar(), BorderLayout.SOUTH);
		pack();
		setResizable(false);
	}
	
	
	private Component createButtonsBar() {
		
		Box b = Box.createHorizontalBox();
		b.add (Box.createHorizontalGlue());
		final JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding rather than disposing lets the blocked setVisible call in openDialog
				// return, and that method then disposes.
				setVisible(false);
			}
		});
		b.add(closeButton);
		b.add (Box.createHorizontalGlue());
		return b;
	}
}
