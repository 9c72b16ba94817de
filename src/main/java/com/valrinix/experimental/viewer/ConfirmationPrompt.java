/*
 * Asks the user a yes/no question about the well settings panel's element and returns the answer
 * as a Display value. Which dialog appears depends on the curve model currently held by the
 * element's selection.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;

import java.awt.Component;

import javax.swing.JOptionPane;

class ConfirmationPrompt implements DisplayProvider {

	final ModelToggleButton dialogParent;
	final WellSettingsPanel context;
	private static String[] labels = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	ConfirmationPrompt(WellSettingsPanel context, ModelToggleButton dialogParent) {
		this.context = context;
		this.dialogParent = dialogParent;
	}

	@Override
	public Display provide() {
		AbstractCurveModel s = ((AbstractCurveModel) context.element.selection.getValue());
		// A missing selection, or one whose dirtyFlag is true, gets a warning-style JOptionPane
		// with labels[3] as message and labels[2] as title. Any other selection gets the
		// ErrorDialogs prompt, whose message puts the element name between labels[0] and
		// labels[1]. dirtyFlag must hold a Boolean, since its value is cast and unboxed.
		if (s == null || (Boolean) s.dirtyFlag.getValue()) {
			// showConfirmDialog returns 0 only for YES_OPTION, so only that choice maps to YES.
			// Choosing No, or closing the dialog, which returns -1, both give NO.
			return JOptionPane.showConfirmDialog(dialogParent,
					labels[3],
					labels[2],
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE
			) == 0 ? Display.YES : Display.NO;
		} else {
			return ErrorDialogs.confirmYesNo((Component) dialogParent,
					(Object) (labels[0]
							+ context.element.getName()
							+ labels[1]))
							? Display.YES
							: Display.NO;
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only arrays of exactly one char are altered here; longer input reaches decode unchanged,
		// and decode XORs each char with a key picked by its index mod 5.
		if (chars.length == 1) {
			chars[0] ^= 108;
		}
		return chars;
	}

	// XOR-decodes an encoded string constant with a rotating key.
	private static String decode(char[] chars) {
		int len = chars.length, c = 0;
		char key = 0;
		for (; c < len; c++) {
			int mod = c % 5;
			switch (mod) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 35;
				break;
			case 4:
				key = 108;
				break;
			}
			chars[c] = (char) (chars[c] ^ key);
		}
		return new String(chars).intern();
	}

}
