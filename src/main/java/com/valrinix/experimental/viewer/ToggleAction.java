/*
 * Tool action that sets the owner layer's snapEnabled to the opposite of the flag it was built
 * with. An action built with true turns snapping off, and one built with false turns it on. The
 * constructor stores true under a key decoded at class load and gives the action priority 9
 * through ContextMenuBuilder.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ToggleAction extends ToolAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// The value written is fixed for each instance and ignores the current snap state, so
		// repeated triggers write the same value.
		owner.layer.snapEnabled
			.setValue(Boolean.valueOf(!selected));
	}

	final boolean selected;
	final TraceEditor owner;

	ToggleAction(TraceEditor tracededitor, String s, boolean flag) {
		super(s);
		owner = tracededitor;
		selected = flag;
		putValue(nameKey, true);
		ContextMenuBuilder.setActionPriority(this, 9);
	}

	private static char[] toXorChars(String s) {

		char[] packed = s.toCharArray();
		// Only a one-character string gets an extra XOR with 28 before decode.
		if (packed.length == 1)
			packed[0] ^= 28;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decode(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 28;
				break;
			}
			// The key repeats every five characters, so character 6 uses the same key as character
			// 1.
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	private static String nameKey = decode(toXorChars(""));

}
