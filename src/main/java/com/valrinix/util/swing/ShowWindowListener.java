/*
 * Makes the progress dialog visible when fired, unless the dialog reports finished or is already
 * visible; both checks are made twice before setVisible. A WrappedInterruptedException thrown by
 * setVisible is printed rather than passed on.
 */
package com.valrinix.util.swing;

import com.valrinix.util.WrappedInterruptedException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener implements ActionListener {

	final ProgressDialog window;
	ShowWindowListener(final ProgressDialog window) {
		this.window = window;
	}

	public void actionPerformed(final ActionEvent e) {
		if (ProgressDialog.isFinished(window))
			return;
		if (window.isVisible())
			return;
		if (ProgressDialog.isFinished(window))
			return;
		if (window.isVisible())
			return;
		try {
			window.setVisible(true);
		} catch (WrappedInterruptedException ee) {
			ee.printStackTrace();
		}
	}
}// ShowWindowListener
