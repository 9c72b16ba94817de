package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeRefresher implements PropertyChangeListener {

	/**
	 * The ignored property name, computed once at class load.
	 */
	private static String propertyName = decodeChars(stringToChars(""));
	final FileSelectionPanel owner;

	PropertyChangeRefresher(FileSelectionPanel application) {
		owner = application;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The ignored name returns early, so that change does not trigger applySelection; every
		// other name does.
		if (evt.getPropertyName().equals(propertyName)) {
			return;
		}
		owner.applySelection();
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x79;
		}
		return chars;
	}

	/**
	 * XORs each character with a key picked by position modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] chars) {
		int i = 0;
		int len = chars.length;
		for (; len > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x38;
				break;
			case 1:
				key = 0x08;
				break;
			case 2:
				key = 0x4e;
				break;
			case 3:
				key = 0x3a;
				break;
			default:
				key = 0x79;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}
}
