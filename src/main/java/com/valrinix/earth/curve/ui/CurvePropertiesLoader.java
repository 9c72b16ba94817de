/*
 * Reads a name, a numeric range and an enabled flag from a settings store and applies them to a
 * ClassScaleSettings host.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Range2;

class CurvePropertiesLoader extends DelegatingGraphSource {
	final ClassScaleSettings host;
	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };

	public CurvePropertiesLoader(ClassScaleSettings host, GraphSettingsStore store) {
		super(store);
		this.host = host;
	}

	/**
	 * The second arguments act as fallbacks. Missing bounds give the widest range, from
	 * -Double.MAX_VALUE to Double.MAX_VALUE, and a missing flag leaves the host disabled.
	 */
	public void applySettings() {
		String name = getString(strings[3]);
		host.setName(name);
		double lower = getDouble(strings[1], -Double.MAX_VALUE);
		double upper = getDouble(strings[2], Double.MAX_VALUE);
		Range2 range = new Range2(lower, upper);
		host.setRange(range);
		boolean enabled = getBoolean(strings[0], false);
		host.setEnabled(enabled);
	}

	private static char[] toXorChars(String str) {
		char[] cr = str.toCharArray();
		if (cr.length == 1)
			cr[0] ^= 108;
		return cr;
	}

	/**
	 * XORs each character with one of five keys chosen by position modulo 5, then interns the
	 * result.
	 */
	private static String xorDecode(char[] cr) {
		for (int i = 0, tr = cr.length; i < tr; i++) {
			cr[i] ^= switch (i % 5) {
			case 0 -> 127;
			case 1 -> 71;
			case 2 -> 50;
			case 3 -> 87;
			default -> 108;
			};
		}
		return new String(cr).intern();
	}
}
