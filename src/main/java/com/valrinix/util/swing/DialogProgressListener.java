package com.valrinix.util.swing;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.BoxLayout;

/** Shows the progress panels of running tasks in a dialog, stacked; hides it when the last task ends. */
class DialogProgressListener implements WebListener {
	final JDialog dialog;

	DialogProgressListener(JDialog dialog) {
		this.dialog = dialog;
		// A vertical BoxLayout stacks one panel per row.
		dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
	}

	@Override
	public void onAdded(final ProgressPanel2 panel) {
		// Callbacks may come from any thread. The dialog is changed only on the event queue, in
		// call order, so a remove always follows its add.
		SwingUtilities.invokeLater(() -> {
			dialog.getContentPane().add(panel);
			dialog.pack();
			dialog.setVisible(true);
		});
	}

	@Override
	public void onRemoved(final ProgressPanel2 panel) {
		SwingUtilities.invokeLater(() -> {
			dialog.getContentPane().remove(panel);
			// The dialog is hidden, not disposed, so the next task reuses it.
			if (dialog.getContentPane().getComponentCount() == 0)
				dialog.setVisible(false);
			else
				dialog.pack();
		});
	}
}
