/*
 * Opens an editable location panel that shows altitude in its own 400 by 300 window, with the
 * given listener registered for extent changes; it implements Runnable so the caller chooses which
 * thread runs it.
 */
package com.valrinix.earth.location.ilcl;

import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

final class FrameLauncher implements Runnable {
	final PropertyChangeListener listener;

	FrameLauncher(PropertyChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		JFrame thisFrame = new JFrame();
		// The value 2 is Swing's dispose-on-close, so closing the window frees only this frame and
		// does not exit the application.
		thisFrame.setDefaultCloseOperation(2);
		LocationPanel thisPanel = new LocationPanel();
		thisPanel.setEditable(true);
		thisPanel.setShowAltitude(true);
		thisPanel.addExtentListener(listener);
		thisFrame.setContentPane(thisPanel);
		thisFrame.setSize(400, 300);
		thisFrame.setVisible(true);
	}

}
