/*
 * Closes a dialog from a button or other action source: every action event disposes the JDialog
 * given at construction.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class OkAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		// Disposing hides the dialog and releases its window resources.
		dialog.dispose();
	}

	OkAction(MessagePanel controller, JDialog dialog) {
		this.owner = controller;
		this.dialog = dialog;
	}

	final JDialog dialog;
	final MessagePanel owner;

}
