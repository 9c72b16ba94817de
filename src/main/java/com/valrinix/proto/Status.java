package com.valrinix.proto;

import java.awt.Color;

/**
 * Quality level of a property of a rock record. GOOD is the level of a property with no flag set
 * (WellPropertyModel keeps only the other levels as overrides); the export writes qualityValue per level.
 */
public enum Status {
	/**
	 * Levels are declared best first, so values() and allLevels keep that order; qualityValue runs
	 * from 3 for GOOD down to 0 for BAD.
	 */
	GOOD("Good", new Color(0x66, 0xcc, 0x66), 3),
	FAIR("Fair", new Color(0xff, 0xcc, 0x33), 2),
	POOR("Poor", new Color(0xff, 0x80, 0x33), 1),
	BAD("Bad", new Color(0xdd, 0x33, 0x33), 0);

	/** loop-control flag read by the loops that go over the levels */
	public static boolean flag;

	/** all levels, best first */
	public static final Status[] allLevels = values();

	public final int qualityValue;
	private final String label;
	private final Color colour;

	Status(String label, Color colour, int qualityValue) {
		this.label = label;
		this.colour = colour;
		this.qualityValue = qualityValue;
	}

	public String getLabel() {
		return label;
	}

	public Color getColour() {
		return colour;
	}

	/** orders by level, best first */
	public int compareLevel(Status other) {
		// The arguments are swapped so that a better level sorts first. GOOD.compareLevel(BAD)
		// gives compare(0, 3) = -1.
		return Integer.compare(other.qualityValue, qualityValue);
	}
}
