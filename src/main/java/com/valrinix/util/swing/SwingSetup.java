package com.valrinix.util.swing;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Start-up of the Swing side of an application: the system look and feel.
 */
public class SwingSetup {

	private static final Logger logger = Logger.getLogger(SwingSetup.class.getName());

	private SwingSetup() {
	}

	/** Sets the system look and feel; without a display, or if it cannot be set, the default stays. */
	public static void install() {
		// A headless run returns before UIManager is touched, so the default look and feel stays.
		if (GraphicsEnvironment.isHeadless())
			return;
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// A failure is only logged as a warning, and start-up goes on with the default look
			// and feel.
			logger.log(Level.WARNING, e.toString(), e);
		}
	}
}
