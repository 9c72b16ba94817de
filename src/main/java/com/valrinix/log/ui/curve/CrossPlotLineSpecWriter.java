/*
 * Writes a CrossPlotLineSpec's coordinates and extend flag to an AbstractWriter through
 * DelegatingPrinter calls, each under a key from this class's own static table. That table is
 * built with its own XOR keys at class load.
 */
package com.valrinix.log.ui.curve;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

/**
 * This is an accessory class that extends the
 * {@link DelegatingPrinter} class. It is responsible for serialising
 * {@link CrossPlotLineSpec}s.
 */
class CrossPlotLineSpecWriter extends DelegatingPrinter {
	final CrossPlotLineSpec owner;

	private static String[] keys = {xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

	public CrossPlotLineSpecWriter(final CrossPlotLineSpec owner, final AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeFields() {
		// The table indices used are 1 for x0, 3 for y0, 2 for x1, 4 for y1 and 0 for extend.
		writeDouble(keys[1], owner.x0);
		writeDouble(keys[3], owner.y0);
		writeDouble(keys[2], owner.x1);
		writeDouble(keys[4], owner.y1);
		writeBoolean(keys[0], owner.extend);
	}

	private static char[] toXorChars(final String source) {
		char[] xorChars = source.toCharArray();
		if (xorChars.length ==  1) {
			xorChars[0] = (char) (xorChars[0] ^ 127);
		}
		return xorChars;
	}

	/**
	 * XORs each char in place with one of five keys picked by its index modulo 5, then interns the
	 * result.
	 */
	private static String xorDecode(char[] data) {
		char[] in = data;
		int len = data.length;
		for (int i = 0; i < len; ++i) {
			int xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 58;
					break;
				case 1:
					xorKey = 1;
					break;
				case 2:
					xorKey = 34;
					break;
				case 3:
					xorKey = 87;
					break;
				default:
					xorKey = 127;
			}
			in[i] = (char) (in[i] ^ xorKey);
		}
		return new String(in).intern();
	}
}
