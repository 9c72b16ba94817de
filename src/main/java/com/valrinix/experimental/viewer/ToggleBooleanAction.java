/*
 * Menu action that sets the owner layer's fillEnabled to the inverse of the state captured at
 * construction. Because the state is fixed when the action is built, a stale action writes the
 * same value each time rather than flipping the current one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ToggleBooleanAction extends ToolAction {
	final boolean currentState;
	final TraceEditor owner;
	private static String obfuscatedString = decode(toXorChars(""));

	private static char[] toXorChars(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1)
			arr[0] = (char) (arr[0] ^ 0x2b);
		return arr;
	}
	private static String decode(char[] arr) {
		int l = arr.length;
		for (int i = 0; i < l; i++) {
			char c = arr[i];
			char key; switch (i % 5) {
			case 0:
				key = 0x7a; break;
			case 1:
				key = 0x28; break;
			case 2:
				key = 0x67; break;
			case 3:
				key = 0x26; break;
			default:
				key = 0x2b;
			}
			arr[i] = (char) (c ^ key);
		}
		return new String(arr).intern();
	}

	ToggleBooleanAction(TraceEditor owner, String name, boolean state) {
		super(name);
		this.owner = owner;
		currentState = state;
		this.putValue(obfuscatedString, true);
		// Assigns menu priority 8 through ContextMenuBuilder.
		ContextMenuBuilder.setActionPriority(this, 8);
	}

	public void actionPerformed(ActionEvent e) {
		owner.layer.fillEnabled.setValueNotify(Boolean.valueOf(!currentState));
	}
}
