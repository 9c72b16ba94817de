package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows a list of messages (problems found, steps done) with a status line, and asks the user to go on or to stop.
 * After {@link #showDialog} returns, {@link #isBlocked()} tells whether the user stopped.
 */
public class MessageDialog {

	private static final Logger logger = Logger.getLogger(MessageDialog.class.getName());

	/** The status line shown under the messages. */
	public final ObservableValue status = new ObservableValue("status", "");

	private final MessageList messages;
	private JDialog dialog;
	private boolean blocked = true;

	public MessageDialog(MessageList messages) {
		this.messages = messages;
	}

	/**
	 * Shows the messages in a dialog over the parent and waits for the user when modal.
	 *
	 * @param resizable whether the user may resize the dialog
	 * @param modal whether the call waits until the user has answered
	 * @param goOnText label of the button that goes on
	 * @param stopText label of the button that stops
	 */
	public void showDialog(Component parent, String title, boolean resizable, boolean modal, String goOnText,
			String stopText) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new MessagePanel(messages), BorderLayout.CENTER);
		JLabel statusLabel = new JLabel(String.valueOf(status.getValue()));
		panel.add(statusLabel, BorderLayout.SOUTH);
		Object[] options = { goOnText, stopText };
		JOptionPane pane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options, options[0]);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> blocked = e.getNewValue() != options[0]);
		dialog = pane.createDialog(parent, title);
		dialog.setResizable(resizable);
		dialog.setModal(modal);
		dialog.setVisible(true);
		blocked = pane.getValue() != options[0];
	}

	/** Whether the user chose to stop (or closed the dialog without going on). */
	public boolean isBlocked() {
		return blocked;
	}

	public static void closeDialog(MessageDialog messageDialog) {
		if (messageDialog != null && messageDialog.dialog != null) {
			messageDialog.dialog.setVisible(false);
			messageDialog.dialog.dispose();
		}
	}

	public static Logger getLogger() {
		return logger;
	}
}
