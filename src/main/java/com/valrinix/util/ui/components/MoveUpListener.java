/*
 * Handles a move-up click by swapping one list element with the element before it. It then makes
 * the toolbar owner fire an action event and rebuild.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MoveUpListener implements ActionListener {
	
	final TableEditorPanel target;

	final List items;

	final int index;

	final ValueSource item;

	final ItemToolBar panel;
	
	private static String text = fromXorChars(toXorChars(
	""));
	

	MoveUpListener(ItemToolBar itemtoolbar, TableEditorPanel target0,
			List target1, int i, ValueSource target2) {
		this.panel = itemtoolbar;
		this.target = target0;
		this.items = target1;
		this.index = i;
		this.item = target2;
	}

	/**
	 * index and item are fixed at construction, so this assumes index ≥ 1 and that slot index
	 * still holds item. For index 3: slot 3 takes old slot 2, then slot 2 takes item; for index 0,
	 * get(-1) throws IndexOutOfBoundsException.
	 */
	public void actionPerformed(ActionEvent event) {
		items.set(index, items.get(index - 1));
		items.set(index - 1, item);
		// Fired before rebuild, with this as source and id -1, so listeners see the new order
		// first.
		panel.owner.fireEvent(new ActionEvent(this, -1, text));
		panel.owner.rebuild();
	}
	private static char[] toXorChars(String string) {
		char[] achar = string.toCharArray();
		if (achar.length == 1) {
			achar[0] ^= 3;
		}
		return achar;
	}

	/**
	 * Key cycle by index mod 5 is 50, 88, 69, 63, 3; chars are XORed in place and the result is
	 * interned.
	 */
	private static String fromXorChars(char[] achar) {
		int nChars = achar.length;
char[] arrc = achar;
for (int i = 0; i < nChars; ++i) {
	int n;
	switch (i % 5) {
	case 0: {
		n = 50;
		break;
	}
	case 1: {
		n = 88;
		break;
	}
	case 2: {
		n = 69;
		break;
	}
	case 3: {
		n = 63;
		break;
	}
	default: {
		n = 3;
	}
	}
	arrc[i] = (char) (arrc[i] ^ n);
	
}
return new String(arrc).intern();
	}
}
