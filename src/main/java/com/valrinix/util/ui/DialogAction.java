/*
 * Tool action built with text, tooltip, mnemonic and icon that, when performed, calls
 * ScreenCapture.installFor on the capture it was created with.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class DialogAction extends ToolAction {
	final ScreenCapture owner;

	DialogAction(final ScreenCapture owner, final String text, final String tooltip, final int mnemonic, final ImageIcon image) {
		super(text, tooltip, mnemonic, image);
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent aEvt) {
		ScreenCapture.installFor(owner);
	}
}
