package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Shows a window beside the component it belongs to, and closes it when the window of that component closes.
 */
public final class WindowAttacher {

	private WindowAttacher() {
	}

	public static void attachToFrame(final Window window, Component owner) {
		// The window is placed before it is shown, so it appears in position. A null owner centres
		// it on the screen.
		window.setLocationRelativeTo(owner);
		Window ownerWindow = owner == null ? null
				: owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		// No listener is added when the owner has no window or is this window itself.
		if (ownerWindow != null && ownerWindow != window) {
			ownerWindow.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					window.dispose();
				}
			});
		}
		window.setVisible(true);
	}
}
