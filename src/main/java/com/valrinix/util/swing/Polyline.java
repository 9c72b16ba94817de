package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Menu action for a shortcut: performs the bound action through the
 * shortcut queue, as the key stroke would.
 */
final class Polyline extends AbstractAction {
	final ShortcutEventQueue queue;
	final KeyStroke stroke;
	final Action bound;

	Polyline(ShortcutEventQueue queue, KeyStroke stroke, Action bound) {
		super((String) bound.getValue(Action.NAME));
		this.queue = queue;
		this.stroke = stroke;
		this.bound = bound;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e == null ? null : e.getSource();
		ShortcutEventQueue.invokeActionFor(queue, stroke, bound, e, e == null ? 0 : e.getModifiers(), source,
				source instanceof Component ? (Component) source : null);
	}
}
