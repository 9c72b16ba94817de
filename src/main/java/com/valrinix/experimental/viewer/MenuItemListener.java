/*
 * Records a menu selection with the application's undo manager, linking a fixed key to the data
 * view model's name and the clicked item's text. The key is computed once, when the class loads,
 * by xorChars and then xorString.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.valrinix.experimental.DataViewModel;

class MenuItemListener implements ActionListener {
	
	final DataViewModel owner;
	final JMenuItem menuItem;
	final InsightApplication application;
	private static String lookupKey = xorString(xorChars(""));
	
	MenuItemListener(final InsightApplication application, final DataViewModel owner, final JMenuItem menuItem) {
		this.application = application;
		this.owner = owner;
		this.menuItem = menuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The menu item's text is read at click time, so a renamed item is recorded under its
		// current text.
		InsightApplication.accessUndoManager(application).linkItem(lookupKey, 
				owner.getName(), menuItem.getText());
		return;
	}
	
	/** Decodes the masked string constants. **/
	private static char[] xorChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 0x1) {
			chars[0] ^= 0x41;
		}
		return chars;
	}

	/** Decodes the masked string constants. **/
	private static String xorString(final char[] chars2) {
		final char[] chars = chars2;
		int i = 0;
		int length = chars.length;
		// Each character is XORed with a key chosen by index mod 5, so the five keys repeat and
		// indices 0, 5 and 10 share one key.
		for (; length > i; ++i) {
			final char[] chars2b = chars;
			final int l = i;
			char c = chars2b[l];
			int v = 0;
			switch (i % 5) {
			case 0:
				v = 0x6C;
				break;
			case 1:
				v = 0x0029;
				break;
			case 2:
				v = 0x46;
				break;
			case 3:
				v = 0x06;
				break;
			default:
				v = 0x41;
				break;
			}
			c ^= v;
			chars2b[l] = c;
		}
		return new String(chars).intern();
	}

}
