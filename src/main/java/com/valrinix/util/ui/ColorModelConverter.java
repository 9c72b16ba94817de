/*
 * Turns an IndexColorModel passed to f into a 256-entry Color array; GradientPalette combines it
 * with colorModelValue to produce colorsValue.
 */
package com.valrinix.util.ui;

import fj.F;

import java.awt.Color;
import java.awt.image.IndexColorModel;

class ColorModelConverter implements F {
	final GradientPalette palette;

	ColorModelConverter(GradientPalette gradientPalette) {
		palette = gradientPalette;
	}

	public Color[] toColors(IndexColorModel model) {
		boolean singleStep = GradientPalette.singleStep;
		Color colors[] = new Color[256];
		int i = 0;
		do {
			if (i >= 256)
				break;
			// getRGB returns packed ARGB, but the one-int Color constructor ignores the alpha
			// byte, so every Color built here is opaque.
			colors[i] = new Color(model.getRGB(i));
			i++;
		} while (!singleStep);
		return colors;
	}

	@Override
	public Object f(Object obj) {
		return toColors((IndexColorModel) obj);
	}
}
