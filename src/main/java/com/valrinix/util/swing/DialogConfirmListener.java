/*
 * Action listener that hands each event to SwingDialogs.runWithProgress, together with the wrapped
 * listener, title, model and dialog it was built with. Both boolean flags are passed as true. The
 * yes, no and cancel buttons are packed into a fresh component array on every event.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

final class DialogConfirmListener implements ActionListener
{
	final ActionListener listener;
	final String title;
	final ObservableValue model;
	final JDialog dialog;
	final JButton yesButton;
	final JButton noButton;
	final JButton cancelButton;

	DialogConfirmListener(ActionListener listener, String title, ObservableValue listener2, JDialog dialog, JButton yesButton, JButton noButton, JButton cancelButton)
	{
		this.listener = listener;
		this.title = title;
		// The ObservableValue parameter is named listener2 but is kept as the model field.
		this.model = listener2;
		this.dialog = dialog;
		this.yesButton = yesButton;
		this.noButton = noButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		SwingDialogs.runWithProgress(listener, title, model, dialog, event, true, true, new Component[] { yesButton, noButton,
			cancelButton });
	}
}
