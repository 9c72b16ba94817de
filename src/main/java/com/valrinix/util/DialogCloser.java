/*
 * Action listener that hides a given dialog and then disposes it.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/* package */final class DialogCloser implements ActionListener
{
	final JDialog dialog;
	
	DialogCloser( JDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.dialog.setVisible(false);
        // Runs after hiding, so the dialog is off screen before its window resources are released.
        this.dialog.dispose();
    }
}
