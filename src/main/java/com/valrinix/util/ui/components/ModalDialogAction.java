/*
 * Opens a dialog with one colour button over the frame, and the shared helper makes it modal or,
 * when called with false, modeless.
 */
package com.valrinix.util.ui.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Demo action: opens a modal dialog holding a colour button. */
class ModalDialogAction implements ActionListener {
	final JFrame frame;

	ModalDialogAction(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		showDialog(frame, true);
	}

	static void showDialog(JFrame frame, boolean modal) {
		JDialog dialog = new JDialog(frame, modal);
		JPanel panel = new JPanel();
		panel.add(BaselineComponent.createWithDefaults());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		// A new dialog is built on each action, so disposing it on close frees it.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Packing first gives the dialog its size, which setLocationRelativeTo needs in order to
		// centre it.
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
