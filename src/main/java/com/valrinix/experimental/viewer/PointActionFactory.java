/*
 * Table entry type for Point2D values. It hands out PointFieldEditor sources that share one
 * ActionListener: a blank one from getEntry, or one seeded with a point from createAction and
 * entryFor.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public class PointActionFactory extends DataTableEntry {

	private ActionListener listener;

	public PointActionFactory(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public ValueSource getEntry() {
		return new PointFieldEditor(listener, null);
	}

	public ValueSource createAction(Point2D target) {
		return new PointFieldEditor(listener, target);
	}

	@Override
	public String[] getNames() {
		return strings;
	}

	@Override
	public ValueSource entryFor(Object value) {
		// The value is cast to Point2D; a non-null value of another type throws
		// ClassCastException.
		return createAction((Point2D) value);
	}

	/**
	 * The two names returned by getNames are built once when the class loads, and the same array
	 * is returned on every call.
	 */
	private static final String[] strings = new String[] {decode(toChars("")), decode(toChars(""))};

	/**
	 * An input of exactly one character gets an extra XOR with 0x46 before decode runs.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x46;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
