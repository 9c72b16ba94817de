/*
 * Closes the bounds of the builder's current layer with a range parsed from text. It does so only
 * after three checks pass: a current layer exists, that layer already has bounds, and the parsed
 * step is exactly 1.0.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;
import com.valrinix.util.math.DoubleRange;

class ScaleProperty extends Property {
	final Survey2DBuilder builder;

	ScaleProperty(Survey2DBuilder builder, String name) {
		super(name);
		this.builder = builder;
	}

	@Override
	public void setValue(String value) {
		if(Survey2DBuilder.getCurrentLayer(builder) == null)
			throw new ValidationException(strings[2]);
		// Bounds must already be present on the layer, because this property only closes them.
		if(Survey2DBuilder.getCurrentLayer(builder).getBounds() == null) {
			throw new ValidationException(strings[1]);
		}
		DoubleRange range = DoubleRange.parse(value);
		// The comparison is exact, so a range with step 0.5 or 2.0 is rejected here, before
		// endBounds runs, and the layer is left unchanged.
		if(range.getStep() != 1.0) {
			throw new ValidationException(strings[0]);
		}
		Survey2DBuilder.getCurrentLayer(builder).endBounds(range);
	};

	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray(); if(a.length ==  0x1) a[0x0] ^= 0x64;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x3d:((i % 0x5) == 0x1?0x4c:((i % 0x5) == 0x2?0x5f:((i % 0x5) == 0x3?0x7b:0x64)))));i++;}return new String(a).intern();}private static String[] strings = { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) }; 
}
