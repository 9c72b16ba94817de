/*
 * Supplies GradientPalette's color model value by filling red, green, blue and alpha tables
 * between each pair of adjacent sorted stops.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ValueSource;

import java.awt.image.IndexColorModel;
import java.util.List;

class IndexColorModelProvider implements ValueSource {
	final GradientPalette palette;

	IndexColorModelProvider(GradientPalette gradientpalette) {
		palette = gradientpalette;
	}

	public IndexColorModel buildColorModel() {
		boolean singleStep = GradientPalette.singleStep;
		List stops = palette.getStops();
		// Entries no segment covers stay zero, including index 0 and, for stops at 0.25 and 0.75,
		// indices 1 to 64 and 193 to 255.
		byte bytes[][] = new byte[4][256];
		bytes[3][0] = 0;
		int i = 0;
		do {
			// With fewer than two stops this breaks at once and the model is all zero.
			if (i >= stops.size() - 1)
				break;
			ColorStop start = (ColorStop) stops.get(i);
			ColorStop end = (ColorStop) stops.get(i + 1);
			GradientPalette.fillBetweenOf(palette, start, end, bytes);
			i++;
		} while (!singleStep);
		return new IndexColorModel(8, 256, bytes[0], bytes[1], bytes[2],
				bytes[3]);
	}

	@Override
	public Object getValue() {
		return buildColorModel();
	}
}
