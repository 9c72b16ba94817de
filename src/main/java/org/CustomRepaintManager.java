/*
 * Logs a warning with the component's class name and the calling thread's name whenever a showing
 * component is invalidated or marked dirty outside the event dispatch thread, then hands the call
 * on to RepaintManager as usual.
 */
package org;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Repaint manager that reports components repainted or invalidated outside the event dispatch thread.
 */
public class CustomRepaintManager extends RepaintManager {

	private static final Logger logger = Logger.getLogger(CustomRepaintManager.class.getName());

	@Override
	public synchronized void addInvalidComponent(JComponent component) {
		checkThread(component);
		super.addInvalidComponent(component);
	}

	@Override
	public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
		checkThread(component);
		super.addDirtyRegion(component, x, y, w, h);
	}

	private void checkThread(JComponent component) {
		// Components not yet showing are skipped, so building a frame off that thread before it is
		// shown logs nothing.
		if (!SwingUtilities.isEventDispatchThread() && component.isShowing())
			logger.warning(component.getClass().getName() + " " + Thread.currentThread().getName());
	}
}
