/*
 * When the dialog's window is being closed, it hides the dialog and then disposes it, releasing
 * its native window resources.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class WindowCloseHandler extends WindowAdapter {
	
	final CurveTreePanel self;
	final JDialog dialog;
	
	WindowCloseHandler(CurveTreePanel self, JDialog dialog) {
		this.self= self; this.dialog= dialog;
	}
	
	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
		dialog.dispose();
	}

}
