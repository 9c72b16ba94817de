package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** Asks how a horizon is exported: show gives true for one file, false for a file of chosen attributes, null when closed. */
class ChoiceDialog {
	private final Component parent;
	private JDialog dialog;
	private Boolean confirmed;

	ChoiceDialog(Component parent) {
		this.parent = parent;
	}

	Boolean show() {
		// A new modal dialog is built on each call.
		dialog = new JDialog(GraphicsUtils.getAncestorFrame(parent), true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JButton single = new JButton("Single file");
		single.addActionListener(new ResetActionListener2(this));
		JButton attributes = new JButton("Attributes...");
		attributes.addActionListener(new DelegatingActionListener(this));
		JPanel buttons = new JPanel();
		buttons.add(single);
		buttons.add(attributes);
		dialog.setContentPane(buttons);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// This blocks until a button or the window's close disposes the dialog. Closing it sets no
		// answer.
		dialog.setVisible(true);
		return confirmed;
	}

	static void setConfirmed(ChoiceDialog d, boolean value) {
		d.confirmed = Boolean.valueOf(value);
	}

	static void closeDialog(ChoiceDialog d) {
		// This is valid only after show has created the dialog.
		d.dialog.dispose();
	}

	/** The attributes button: not a single file. */
	static void handleAction(ChoiceDialog d) {
		setConfirmed(d, false);
		closeDialog(d);
	}
}
