package com.valrinix.util.swing;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main frame of an application: it keeps its bounds under its key in the
 * user preferences, and opens where it was last closed.
 */
public class AppFrame extends JFrame {

	/**
	 * One node holds every frame's values, so two frames built with the same key overwrite each
	 * other's bounds.
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(AppFrame.class);

	private final String key;
	/** bounds of the frame while it is neither maximised nor iconified */
	private Rectangle normalBounds;

	public AppFrame(String key, String title) {
		super(title);
		this.key = key;
		addWindowListener(new WindowHandler(this));
		addComponentListener(new FrameResizeAdapter(this));
	}

	/** Puts the frame at the bounds stored under its key, if any. */
	static void onOpened(AppFrame frame) {
		int w = prefs.getInt(frame.key + ".width", -1);
		int h = prefs.getInt(frame.key + ".height", -1);
		// The -1 defaults mean a frame never stored keeps its own size. Without a stored x or y,
		// the current position is used.
		if (w > 0 && h > 0) {
			frame.setBounds(prefs.getInt(frame.key + ".x", frame.getX()), prefs.getInt(frame.key + ".y", frame.getY()), w, h);
			SwingDialogs.fitWindowToScreen(frame);
		}
		if (prefs.getBoolean(frame.key + ".maximised", false))
			frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
	}

	/** Stores the frame's bounds under its key. */
	static void onClose(AppFrame frame) {
		// A frame closed while maximised stores its earlier normal bounds. It reopens at that size
		// and is then maximised again. Before any move or resize the field is null, and the
		// current bounds are used.
		Rectangle r = frame.normalBounds != null ? frame.normalBounds : frame.getBounds();
		prefs.putInt(frame.key + ".x", r.x);
		prefs.putInt(frame.key + ".y", r.y);
		prefs.putInt(frame.key + ".width", r.width);
		prefs.putInt(frame.key + ".height", r.height);
		prefs.putBoolean(frame.key + ".maximised", (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
	}

	/** Notes the bounds after a move or resize and lays the frame out again. */
	static void updateLayout(AppFrame frame) {
		// Only the normal state records bounds, so maximising or iconifying never overwrites them.
		if (frame.getExtendedState() == Frame.NORMAL)
			frame.normalBounds = frame.getBounds();
		SwingUtilities.invokeLater(new FrameRefreshTask(frame));
	}

	static void refresh(AppFrame frame) {
		frame.validate();
		frame.repaint();
	}
}
