/*
 * Asks the user for a name for a new child of a RockGroup, asking again while the parent already
 * has a child with that name. Cancelling any prompt ends the action with nothing added. The new
 * group takes the parent's type, factory and movability, and the next colour from the shared
 * default style. Prompt texts come from a small string table built once when the class loads.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewItemAction implements ActionListener {
	final Component component;
	final RockGroup parent;

	NewItemAction(RockGroup parent, Component component) {
		this.parent = parent;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The first prompt starts empty, and a null result means the user cancelled.
		String newName = ErrorDialogs.askText(component, strings[1], strings[0], "");
		if (newName == null)
			return;
		// Each retry shows a different message and pre-fills the rejected name, so the user can
		// edit it rather than retype it.
		while (parent.findChild(newName) != null) {
			newName = ErrorDialogs.askText(component, strings[1], strings[2], newName);
			if (newName == null)
				return;
		}
		RockGroup rock = new RockGroup(RockGroup.typeOf(parent), newName,
				RockGroup.defaultStyle.nextColor(),
				RockGroup.factoryOf(parent), true, true, false);
		rock.setMovable(parent.isMovable());
		parent.addChild((TreeStyle) rock);
	}

	/**
	 * Each entry goes through toXorChars and then decryptToString once, at class load, and is
	 * interned.
	 */
	private static String[] strings = new String[] {
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 18;
		return chars;
	}

	private static String decryptToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++)
			chars[i] ^= i % 5 == 0 ? 'E' : i % 5 == 1 ? 'D' : i % 5 == 2 ? 'v' : i % 5 == 3 ? 'u' : 18;
		return new String(chars).intern();
	}

}
