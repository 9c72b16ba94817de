/*
 * Rebuilds the chart's popup menu on every show. It asks the owning panel for the plot at or
 * nearest the click, creating one if needed, and lets that plot add its own items. If no plot
 * comes back, the menu instead holds one fixed-label item handled by ExecuteActionListener, which
 * receives this menu.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Custom popup menu used for the chart panel.
 */
class ChartPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	final ChartDisplayPanel owner;
	
	ChartPopupMenu(ChartDisplayPanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Location of the most recent show call, in the coordinates of the component the menu was
	 * shown in.
	 */
	Point clickPoint;

	/**
	 * Shows the popup menu in the given component and location.
	 */
	@Override
	public void show(Component component, int x, int y) {
		clickPoint = new Point(x, y);
		// Clears the items from the previous show so entries don't pile up across clicks.
		removeAll();
		CurvePlot item = owner.findItemAtOrNearest(clickPoint, true);
		if (item != null) {
			item.populateMenu(this);
			super.show(component, x, y);
		}
		else {
			JMenuItem menu = new JMenuItem(itemLabel);
			menu.addActionListener(new ExecuteActionListener(this));
			add(menu);
			super.show(component, x, y);
		}
	}

	private static char[] xorChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 12;
		return a;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decodeString(char[] a) {
		// Each character is XORed with one of five keys, picked by its index modulo 5, and the
		// result is interned.
		for (int i = 0, len = a.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 121; break;
				case 1: key = 75; break;
				case 2: key = 36; break;
				case 3: key = 84; break;
				default: key = 12; break;
			}
			a[i] ^= key;
		}
		return (new String(a)).intern();
	}

	private static String itemLabel = decodeString(xorChars(""));
}
