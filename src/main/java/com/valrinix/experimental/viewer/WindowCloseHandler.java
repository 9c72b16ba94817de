/*
 * At close time, looks up the application through the owning show-window listener and passes it to
 * InsightApplication.accessStopMonitor.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops monitoring upon window closing.
 */
class WindowCloseHandler extends WindowAdapter {
	final ShowWindowActionListener owner;

	WindowCloseHandler(final ShowWindowActionListener _showWindowActionListener) {
		owner = _showWindowActionListener;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		InsightApplication.accessStopMonitor(owner.application);
	}
}
