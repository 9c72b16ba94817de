/*
 * Makes the stored dialog visible whenever the action fires. For a modal dialog, setVisible blocks
 * until the dialog closes.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ShowDialogAction implements ActionListener
{
	final JDialog dialog;

	ShowDialogAction(JDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(true);
	}
}
