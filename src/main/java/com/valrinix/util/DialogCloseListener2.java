/*
 * Action listener that hides the given JDialog by making it invisible whenever an action fires.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener2 implements ActionListener {
	final JDialog source;
	final ErrorDialog source2;

	DialogCloseListener2(ErrorDialog source2, JDialog source) {
		this.source2 = source2;
		this.source = source;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// Hiding rather than disposing leaves the dialog intact so it can be shown again.
		source.setVisible(false);
	}
}
