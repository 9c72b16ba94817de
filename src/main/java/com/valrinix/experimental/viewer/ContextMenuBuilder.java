/*
 * Builds and shows a popup menu whose entries are the actions that providers report at the mouse
 * position, followed by a fixed list of added actions. showMenu clears and refills one popup on
 * every call, sorts the collected actions by ACTION_ORDER, and turns them into plain or check-box
 * menu items with accelerators read from each action's own values. Action values are stored under
 * keys held in static strings set in the static initializer. The popup keeps a weak reference to
 * its owner component, which findMenuSource uses to map a menu-item event back to that owner.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import com.valrinix.util.ui.InputEvents;

public class ContextMenuBuilder {
	public static final String ownerKey;
	public static final String checkBoxKey;
	public static final String acceleratorKey;
	public static final String priority;
	private static final Comparator ACTION_ORDER;
	/**
	 * May be null, in which case showMenu uses only the added actions.
	 */
	private final IntRangeProvider[] providers;
	private final JPopupMenu popupMenu;
	/**
	 * Appended after the provider actions on every showMenu call; nothing here removes them.
	 */
	private final List extraActions = new ArrayList();
	/**
	 * Index 0 names the action value that holds an int key code, and index 1 the value that holds
	 * a ready KeyStroke; buildAccelerator reads both.
	 */
	private static String[] strings;

	static {
		// Every key is computed once at class load by passing its literal through toChars and then
		// decode; ACTION_ORDER is created last.
		String[] values = new String[2];
		ownerKey = decode(toChars(""));
		checkBoxKey = decode(toChars(""));
		acceleratorKey = decode(toChars(""));
		priority = decode(toChars(""));
		values[0] = decode(toChars(""));
		values[1] = decode(toChars(""));
		strings = values;
		ACTION_ORDER = new ActionOrderComparator();
	}

	public static void setActionPriority(Action action, int priority) {
		// Stored as a boxed Integer, which getActionPriority casts back.
		action.putValue(ContextMenuBuilder.priority, priority);
	}

	public static int getActionPriority(Action action) {
		Integer priority = (Integer) action.getValue(ContextMenuBuilder.priority);
		// An action with no stored priority counts as 0.
		return (priority == null) ? 0 : priority;
	}

	public ContextMenuBuilder(JComponent owner, IntRangeProvider[] providers) {
		this.providers = providers;
		// The popup is created once here and reused; showMenu clears and refills it.
		popupMenu = createPopupMenu(owner);
	}

	public void addAction(Action action) {
		extraActions.add(action);
	}

	public void showMenu(MouseEvent e, Component invoker) {
		boolean debug = ViewerFlags.debugFlag;
		// Clearing first keeps items from the previous show from piling up.
		popupMenu.removeAll();
		List actions = new ArrayList();
		if (providers != null) {
			int i = 0;
			IntRangeProvider[] all = providers;
			int count = all.length;
			while (i < count) {
				IntRangeProvider p = all[i];
				// Providers are asked for the actions at the click position, and a null list is
				// skipped.
				List providerActions = p.getItemsAt(e.getX(), e.getY());
				if (providerActions != null) {
					actions.addAll(providerActions);
				}
				i++;
				if (debug) {
					break;
				}
			}
		}

		actions.addAll(extraActions);
		// With nothing to show, no menu appears and the event is left unconsumed.
		if (actions.isEmpty()) {
			return;
		}
		Collections.sort((List) actions, ACTION_ORDER);
		Iterator i = actions.iterator();
		while (i.hasNext()) {
			Action action = (Action) i.next();
			if ((action != null) || (debug)) {
				JMenuItem item = createMenuItem(action);
				item.setAccelerator(buildAccelerator(action));
				popupMenu.add(item);
				// Marks the action under acceleratorKey once its item has been placed in the menu.
				action.putValue(acceleratorKey, Boolean.TRUE);
				if (debug) {
					break;
				}
			}
		}

		popupMenu.show(invoker, e.getX(), e.getY());
		// Marks the event consumed only after the menu has been shown.
		e.consume();
	}

	/**
	 * A stored KeyStroke takes priority; otherwise a nonzero int key code is turned into one. If
	 * the code has the primary modifier bit set, that bit moves from the key code into the
	 * modifiers: with primaryModifier M, a stored k|M gives getKeyStroke(k, M). The int value is
	 * then cleared, so a later call for the same action returns null unless a KeyStroke was
	 * stored.
	 */
	private KeyStroke buildAccelerator(Action action) {
		KeyStroke stroke = (KeyStroke) action.getValue(strings[1]);
		if (stroke != null) {
			return stroke;
		}
		Integer ks = (Integer) action.getValue(strings[0]);
		if ((ks != null) && (ks.intValue() != 0)) {
			int mods = 0;
			if ((ks.intValue() & InputEvents.primaryModifier) != 0) {
				mods = InputEvents.primaryModifier;
				// XOR with 0xFFFFFFFF is the bitwise complement, so this strips the modifier bits
				// from the key code.
				ks = Integer.valueOf(ks.intValue() & (mods ^ 0xFFFFFFFF));
			}
			stroke = KeyStroke.getKeyStroke(ks.intValue(), mods);
			action.putValue(strings[0], null);
			return stroke;
		}

		return null;
	}

	public static JMenuItem createMenuItem(Action action) {
		// Any non-null value under checkBoxKey, of any type, makes the item a check box.
		if (action.getValue(checkBoxKey) != null) {
			return new JCheckBoxMenuItem(action);
		}
		return new JMenuItem(action);
	}

	public static JPopupMenu createPopupMenu(JComponent owner) {
		JPopupMenu menu = new JPopupMenu();
		// A weak reference, so the popup does not keep its owner component reachable.
		menu.putClientProperty(ownerKey, new WeakReference(owner));
		menu.addPopupMenuListener(new ContextPopupListener(menu));
		return menu;
	}

	/**
	 * Maps an action event back to the menu's owner: for a menu item the parent popup is examined,
	 * and if it carries an owner reference that is still alive, that owner is returned. Otherwise
	 * the source, or the item's parent, is returned, and non-component sources give null.
	 */
	public static Component findMenuSource(ActionEvent e) {
		Object src = e.getSource();
		if (!(src instanceof Component)) {
			return null;
		}

		Component source = (Component) src;
		if (source instanceof JMenuItem) {
			source = source.getParent();
		}
		if (source instanceof JComponent) {
			WeakReference ref = (WeakReference) ((JComponent) source).getClientProperty(ownerKey);
			if ((ref != null) && (ref.get() instanceof Component)) {
				source = (Component) ref.get();
			}
		}

		return source;
	}

	/**
	 * A one-character input has that character XORed with a fixed value before decode; longer
	 * inputs pass through unchanged.
	 */
	private static char[] toChars(String v) {
		char[] c = v.toCharArray();
		if (c.length ==  1) {
			c[0] = (char) (c[0] ^ '\n');
		}
		return c;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] c) {
		int i = 0;
		for (int length = c.length; i < length; i++) {
			int n = 0;
			int keyIndex = i % 5;
			switch (keyIndex) {
			case 0:
				n = 95;
				break;
			case 1:
				n = 42;
				break;
			case 2:
				n = 14;
				break;
			case 3:
				n = 76;
				break;
			default:
				n = 10;
			}
			c[i] = (char) (c[i] ^ n);
		}
		// Interned, so equal keys share one String instance.
		return new String(c).intern();
	}
}
