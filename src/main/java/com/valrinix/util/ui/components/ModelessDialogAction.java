package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/** Demo action: opens a modeless dialog holding a colour button. */
class ModelessDialogAction implements ActionListener {
	final JFrame frame;

	ModelessDialogAction(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Same dialog as the modal action, but setVisible returns at once.
		ModalDialogAction.showDialog(frame, false);
	}
}
