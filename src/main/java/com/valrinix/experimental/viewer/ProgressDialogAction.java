/*
 * On action, shows a dialog holding a progress view while a ProgressTask runs on its own thread,
 * and keeps the host window disabled for the duration. setVisible(true) runs before the finished
 * flag is set and the thread is joined, so cleanup starts only once that call returns. After that,
 * the dialog is disposed if it is still showing and the host is enabled again.
 */
package com.valrinix.experimental.viewer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.swing.ProgressView;

class ProgressDialogAction implements ActionListener {

	ProgressDialogAction(ProjectViewPanel host, ObservableValue dialogVisible) {
		this.host = host;
		flag = dialogVisible;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProgressView progress = new ProgressView();
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(progress);
		// Leaves 10 pixels of space below the progress view.
		panel.setBorder(new EmptyBorder(0, 0, 10, 0));
		JDialog d = ComponentFactory.buildDialog(host, title, panel, true);
		d.setSize(300, 120);
		ObservableValue finished = ObservableValue.ofValue(false);
		// The task receives this action, the progress view and the finished flag, which is set to
		// true after the dialog call returns.
		Thread t = new Thread(new ProgressTask(this, progress, finished));
		t.start();
		ProjectViewPanel.getHost(host).setEnabled(false);
		d.setVisible(true);
		try {
			finished.setValueNotify(true);
			t.join();
		} catch (InterruptedException ignored) {}
		// The dialog may already be hidden, so it is hidden and disposed only while still visible.
		if (d.isVisible()) {
			d.setVisible(false);
			d.dispose();
		}
		ProjectViewPanel.getHost(host).setEnabled(true);
	}

	final ObservableValue flag;
	final ProjectViewPanel host;
	/**
	 * Dialog title, computed once at class load by toChars and then decode.
	 */
	private static String title = decode(toChars(""));

	/**
	 * A one-character input has that character XORed with a fixed value before decode; longer
	 * inputs pass through unchanged.
	 */
	private static char[] toChars(String v) {
		char[] c = v.toCharArray();
		if (c.length ==  1) {
			c[0] = (char) (c[0] ^ '\t');
		}
		return c;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] c) {
		int i = 0;
		for (int length = c.length; i < length; i++) {
			int n = 0;
			int keyIndex = i % 5;
			switch (keyIndex) {
			case 0:
				n = 51;
				break;
			case 1:
				n = 94;
				break;
			case 2:
				n = 12;
				break;
			case 3:
				n = 33;
				break;
			default:
				n = 9;
			}
			c[i] = (char) (c[i] ^ n);
		}
		// Interned, so equal strings share one instance.
		return new String(c).intern();
	}
}
