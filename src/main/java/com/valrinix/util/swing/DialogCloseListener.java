/*
 * Button handler that forwards the event, the delegate listener and the dialog pieces to
 * SwingDialogs.runWithProgress.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

final class DialogCloseListener implements ActionListener
{
	final ActionListener listener;
	final String title;
	final ObservableValue model;
	final JDialog dialog;
	final JButton okButton;
	final JButton cancelButton;

	/**
	 * The ObservableValue parameter is named listener2 but is stored as model.
	 */
	DialogCloseListener(ActionListener listener, String title, ObservableValue listener2, JDialog dialog, JButton okButton, JButton cancelButton)
	{
		this.listener = listener;
		this.title = title;
		this.model = listener2;
		this.dialog = dialog;
		this.okButton = okButton;
		this.cancelButton = cancelButton;
	}

	/**
	 * Same call as DialogActionListener, except that the sixth argument is false instead of true.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		SwingDialogs.runWithProgress(listener, title, model, dialog, event, false, true, new Component[] { okButton,
			cancelButton });
	}
}
