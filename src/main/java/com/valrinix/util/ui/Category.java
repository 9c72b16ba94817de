package com.valrinix.util.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The colour bars offered for data displays, one per category of data. A
 * colour bar is stored by its index (see {@link #indexOf(GradientPalette)}).
 */
public enum Category {

	SEISMIC_RED_WHITE_BLACK(new Color[] { Color.RED, Color.WHITE, Color.BLACK }),
	INVERSION1(new Color[] { new Color(0, 0, 160), new Color(0, 160, 255), new Color(0, 200, 0),
			Color.YELLOW, new Color(255, 128, 0), new Color(200, 0, 0) }),
	RAINBOW_1(new Color[] { new Color(128, 0, 255), Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW,
			Color.ORANGE, Color.RED }),
	GAMMA_RAY(new Color[] { Color.YELLOW, new Color(0, 160, 0), new Color(64, 64, 64) }),
	NET_TO_GROSS(new Color[] { new Color(110, 70, 30), new Color(230, 200, 90), Color.WHITE }),
	FLUID_TYPE(new Color[] { Color.BLUE, Color.GREEN, Color.RED }),
	GAS_PROB_1(new Color[] { Color.WHITE, Color.RED }),
	MISFIT_PINK(new Color[] { Color.WHITE, Color.PINK, Color.MAGENTA });

	/** the colour bars of all categories, in their order */
	public static final List colourBars;

	static {
		// Built in declaration order, so a stored index keeps its meaning only while constants are
		// appended at the end and never reordered or removed.
		List bars = new ArrayList();
		for (Category category : values())
			bars.add(category.colourbar);
		colourBars = Collections.unmodifiableList(bars);
	}

	/**
	 * One palette per constant, created once and shared by every user of the constant.
	 */
	private final GradientPalette colourbar;

	Category(Color[] colors) {
		colourbar = new GradientPalette(colors);
	}

	public GradientPalette getColourbar() {
		return colourbar;
	}

	/** The colour bar a data set shows when it names none. */
	public static GradientPalette getDefaultDataSetColourBar() {
		return SEISMIC_RED_WHITE_BLACK.getColourbar();
	}

	/** Index of the palette among the colour bars, -1 if it is none of them. */
	public static int indexOf(GradientPalette palette) {
		// Uses GradientPalette.equals. A palette equal to none of the category bars gives -1.
		return colourBars.indexOf(palette);
	}

	/** An endless iterator over the colour bars, for giving each new layer the next one. */
	public static Iterator newGenerator() {
		return new ColourBarIterator();
	}
}
