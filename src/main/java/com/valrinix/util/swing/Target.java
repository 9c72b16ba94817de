/*
 * Binds each application-wide shortcut to one key stroke, built once from a key code and an
 * extended modifier mask when the enum loads. Callers put the stroke into a menu item, where it
 * can be shown as the accelerator, or pass their listener to registerAction, which hands a named
 * action wrapping that listener to the shared ShortcutEventQueue. Both paths label the item or
 * action with the constant's name, since toString is not overridden.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The application-wide shortcuts: each target has its key stroke, under
 * which actions register with the {@link ShortcutEventQueue}.
 */
public enum Target {

	/**
	 * The masks are the extended *_DOWN_MASK forms, and each constant's key plus mask is its
	 * stroke, so NAVIGATION_NORTH is Ctrl+Up.
	 */
	NAVIGATION_NORTH(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK),
	NAVIGATION_SOUTH(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK),
	NAVIGATION_EAST(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK),
	NAVIGATION_WEST(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK),
	NAVIGATION_UP(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK),
	NAVIGATION_DOWN(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK),
	/**
	 * This uses the same Page Up key as NAVIGATION_UP, and only the added Shift tells the two
	 * strokes apart.
	 */
	NAVIGATION_4DINCREASE(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	NAVIGATION_4DDECREASE(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	INVOKE_CACHE_MANAGEMENT_UTILITY(KeyEvent.VK_F12, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	EXIT(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK),
	NEXT_PAGE(KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK),
	PREVIOUS_PAGE(KeyEvent.VK_PAGE_UP, InputEvent.ALT_DOWN_MASK),
	/**
	 * These differ from NEXT_PAGE and PREVIOUS_PAGE only by Shift.
	 */
	NEXT_PAGE_DATA2(KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	PREVIOUS_PAGE_DATA2(KeyEvent.VK_PAGE_UP, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	NEXT_MODEL(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK),
	PREVIOUS_MODEL(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK),
	SHOW_NAV_MARKERS(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	SHOW_CROSSHAIRS(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	SHOW_ARBCUT_MARKERS(KeyEvent.VK_A, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	FLIP_2D_LINE_VIEW_ORIENTATION(KeyEvent.VK_F, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	COLOURBAR_RESET(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK),
	COLOURBAR_HOTTER(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK),
	COLOURBAR_COOLER(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK),
	COLOURBAR_CYCLE(KeyEvent.VK_9, InputEvent.CTRL_DOWN_MASK),
	HIDE_SHOW_CONTROL_PANEL(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	TOGGLE_SNAPPING(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	/**
	 * A mask of 0 means Escape alone, with no modifier held.
	 */
	STOP_PICKING(KeyEvent.VK_ESCAPE, 0),
	HORIZON_PICK_MODE(KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	HORIZON_ERASE_MODE(KeyEvent.VK_E, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	/**
	 * This uses the same E key as HORIZON_ERASE_MODE, and adding Ctrl to Alt+Shift makes it a
	 * separate stroke.
	 */
	HORIZON_POLY_ERASE_MODE(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
	SET_MAX_IO_REQUESTS(KeyEvent.VK_F11, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);

	private final KeyStroke keyStroke;

	Target(int keyCode, int modifiers) {
		// getKeyStroke with a code and a mask gives a key-pressed stroke, so the shortcut answers
		// the press, not the release.
		keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
	}

	public KeyStroke getKeyStroke() {
		return keyStroke;
	}

	/** A menu item that runs the listener, showing the key stroke if asked. */
	public JMenuItem getMenuItem(ActionListener listener, boolean withAccelerator) {
		// The item text is the constant's name, so EXIT shows as EXIT.
		JMenuItem item = new JMenuItem(toString());
		if (withAccelerator)
			item.setAccelerator(keyStroke);
		item.addActionListener(listener);
		return item;
	}

	/** Runs the listener whenever the key stroke is typed in any frame. */
	public void registerAction(final ActionListener listener) {
		// The wrapper turns the plain listener into an action named after the constant, and each
		// event is passed on to the listener unchanged.
		ShortcutEventQueue.getInstance().addShortcut(keyStroke, new AbstractAction(toString()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				listener.actionPerformed(e);
			}
		});
	}
}
