package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * The work behind a dialog button, run under a progress dialog: it runs the
 * button's listener, then sets the dialog's result and, if told to, closes the
 * dialog; the buttons, disabled while it runs, are enabled again at the end.
 */
final class ButtonGroup2 extends ProgressTask
{
	final ActionListener runner;
	final ActionEvent event;
	final Component[] components;
	final ObservableValue modalResult;
	final boolean useModalResult;
	final boolean control;
	final JDialog dialog;

	ButtonGroup2(ActionListener runner, ActionEvent event, Component[] components, ObservableValue modalResult,
			boolean useModalResult, boolean control, JDialog dialog)
	{
		this.runner = runner;
		this.event = event;
		this.components = components;
		this.modalResult = modalResult;
		this.useModalResult = useModalResult;
		this.control = control;
		this.dialog = dialog;
	}

	@Override
	public void execute() throws Exception
	{
		if (runner != null)
			runner.actionPerformed(event);
		// The result is set only if the listener returns normally. If it throws, this line is not
		// reached.
		modalResult.setValueNotify(Boolean.valueOf(useModalResult));
	}

	@Override
	public void onFinished()
	{
		// onFinished may run off the event thread, so the components are changed on the event
		// queue.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				// The buttons are enabled again even after a cancel or a failure.
				for (Component c : components)
					c.setEnabled(true);
				// The dialog closes only when control is set and the task was not cancelled.
				if (control && !isCancelled())
					dialog.dispose();
			}
		});
	}
}
