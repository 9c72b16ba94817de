/*
 * Menu action that asks the user to confirm and, on yes, empties the items list of the owning
 * PolygonEditLayer's model, notifying that list's listeners.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

class ClearSelectionListener3 implements ActionListener {
	final PolygonEditLayer owner;
	private static String prefixKey;

	ClearSelectionListener3(PolygonEditLayer polygonEditLayer) {
		this.owner = polygonEditLayer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The prompt is the class's prefix text followed by the model's sample map, and the dialog
		// is tied to the menu source found from the event.
		if (ErrorDialogs.confirmYesNo(ContextMenuBuilder.findMenuSource(e),
				(Object) (prefixKey + PolygonEditLayer.getModelOf(this.owner).getSampleMap())))
			PolygonEditLayer.getModelOf(this.owner).items.setValueNotify(Collections.EMPTY_LIST);
	}

	static {
		// Runs once at class load, so the prefix is ready before any action builds a prompt.
		prefixKey = unmask(toChars(""));
	}

	// Decodes the masked string constant of this class.
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x28;
		}
		return chars;
	}

	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with a key picked by its position modulo 5, so the key
			// sequence repeats every five characters.
			switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
