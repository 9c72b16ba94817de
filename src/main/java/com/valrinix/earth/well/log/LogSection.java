package com.valrinix.earth.well.log;

import java.util.Locale;

/**
 * The sections of a well log file; a section starts at a line of a tilde and the section's letter.
 * Each section hands out the parser for its lines.
 */
public enum LogSection {
	NONE, VERSION, WELL, CURVE, PARAMETERS, OTHER, DATA;

	/** @return a new parser for the lines of this section */
	public Parser getLineParser() {
		// NONE and DATA fall to the default and get a NullLineParser.
		switch (this) {
		case VERSION:
		case WELL:
		case PARAMETERS:
			return new CurveHeaderParser();
		case CURVE:
			return new NumericHeaderParser();
		case OTHER:
			return new PassThroughParser();
		default:
			return new NullLineParser();
		}
	}

	/** @return the line that opens this section in a written file: a tilde and the section's letter */
	public String getSectionSeparator() {
		// DATA is written as ~A, the same letter getStateFromLine maps back to DATA. Every other
		// section uses its name's first letter, so NONE writes ~N and OTHER writes ~O.
		return "~" + (this == DATA ? "A" : name().substring(0, 1));
	}

	/** @return the section that a section line (a tilde and a letter) opens; OTHER for an unknown letter */
	public static LogSection getStateFromLine(String line) {
		// The letter is read case-insensitively. A line of one character or less matches no case
		// and yields OTHER.
		String letter = line.length() > 1 ? line.substring(1, 2).toUpperCase(Locale.ROOT) : "";
		switch (letter) {
		case "V":
			return VERSION;
		case "W":
			return WELL;
		case "C":
			return CURVE;
		case "P":
			return PARAMETERS;
		case "A":
			return DATA;
		default:
			return OTHER;
		}
	}
}
