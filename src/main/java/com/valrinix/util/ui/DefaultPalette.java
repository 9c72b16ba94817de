package com.valrinix.util.ui;

import java.awt.Color;

/**
 * Palette of the standard AWT colours followed by a grey ramp, for colour grids that offer the plain colours.
 */
public class DefaultPalette extends ColorPalette {

	@Override
	protected void initColors() {
		Color[] basic = { Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red,
				Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink };
		for (Color c : basic)
			colors.add(c);
		// i runs from 1 to 17, leaving out pure black and white, which the basic list already has.
		// v goes 14, 28, ... up to 240 (255 * 17 / 18 = 240).
		for (int i = 1; i < 18; i++) {
			int v = 255 * i / 18;
			colors.add(new Color(v, v, v));
		}
		// 18 hues 20 degrees apart, starting at red. The palette holds 13 + 17 + 18 = 48 colours.
		for (int i = 0; i < 18; i++)
			colors.add(Color.getHSBColor(i / 18f, 0.8f, 0.9f));
	}
}
