package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Hides the dialog when an action is performed.
 */
final class CloseDialogListener2 implements ActionListener
{
	final JDialog dialog;

	CloseDialogListener2(JDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
 		dialog.setVisible(false);
	}
}
