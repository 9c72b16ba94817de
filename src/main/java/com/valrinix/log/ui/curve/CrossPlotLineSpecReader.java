/*
 * Loads a CrossPlotLineSpec's end points and extend flag from a GraphSettingsStore through
 * DelegatingGraphSource lookups, each under a key from a static table built at class load. Missing
 * entries fall back to NaN for coordinates and false for extend.
 */
package com.valrinix.log.ui.curve;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

class CrossPlotLineSpecReader extends DelegatingGraphSource {

	private static String[] keys = {xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
	final CrossPlotLineSpec owner;

	public CrossPlotLineSpecReader(final CrossPlotLineSpec owner,
			final GraphSettingsStore data) {
		super(data);
		this.owner = owner;
	}

	public void readFields() {
		// Keys are taken by index in the order 3, 1, 0, 4, 2 for x0, y0, x1, y1 and extend, and
		// the owner's public fields are overwritten directly.
		owner.x0 = getDouble(keys[3], Double.NaN);
		owner.y0 = getDouble(keys[1], Double.NaN);
		owner.x1 = getDouble(keys[0], Double.NaN);
		owner.y1 = getDouble(keys[4], Double.NaN);
		owner.extend = getBoolean(keys[2], false);
	}

	private static char[] toXorChars(final String source) {
		char[] xorChars = source.toCharArray();
		if (xorChars.length ==  1) {
			xorChars[0] = (char) (xorChars[0] ^ 8);
		}

		return xorChars;
	}

	/**
	 * Each char is XORed in place with the key for its index modulo 5 and the result is interned,
	 * so equal keys share one String.
	 */
	private static String xorDecode(final char[] data) {
		char[] in = data;
		int len = data.length;
		for (int i = 0; i < len; ++i) {
			int xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 8;
					break;
				case 1:
					xorKey = 78;
					break;
				case 2:
					xorKey = 105;
					break;
				case 3:
					xorKey = 26;
					break;
				default:
					xorKey = 8;
			}
			in[i] = (char) (in[i] ^ xorKey);
		}

		return new String(in).intern();
	}
}
