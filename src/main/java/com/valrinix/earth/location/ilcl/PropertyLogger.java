/*
 * Prints a change of one watched property to standard output. When an event's property name equals
 * the first label, it prints a heading label, then the old value and the new value, each after its
 * own label. The four labels are built once, at class load, by passing each constant through
 * prepareKey and then xorDecode.
 */
package com.valrinix.earth.location.ilcl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyLogger implements PropertyChangeListener {
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events whose name equals labels[0] are printed; every other event passes silently.
		// The old value goes out after labels[3] and the new one after labels[2].
		if (evt.getPropertyName().equals(labels[0])) {
			System.out.println(labels[1]);
			System.out.println(labels[3] + evt.getOldValue());
			System.out.println(labels[2] + evt.getNewValue());
		}
	}

	/**
	 * Filled in array order when the class loads, before any event can be handled; each entry is
	 * decoded from its own constant, independently of the others.
	 */
	private static String[] labels = new String[]{
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		};

	// First step of restoring an encoded string constant.
	private static char[] prepareKey(String text) {
		// A one-character input has its character XORed with 3 * 26 before xorDecode runs, so both
		// steps act on it; empty or longer inputs pass through unchanged.
		char[] l = text.toCharArray();
		if (l.length == (2*3) - 5)
			l[0] = (char) (l[0] ^ 3 * 26);
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		// Position i takes key i % 5, so the key repeats every five characters. The array is
		// changed in place and then interned, so equal results share one String instance.
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = 11 * 7 + 5;
					break;
				case 1 :
					k = 6 * 14 - 2;
					break;
				case 2 :
					k = 11 * 11 + 2;
					break;
				case 3 :
					k = 5 * 15 - 4;
					break;
				default :
					k = 74 + 4;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return new String(chars).intern();
	}
}
