/*
 * Holds three display properties, scale type, invert flag and visible flag, with defaults Linear,
 * false and true. Every other public field is an alias for one of these same three Property
 * objects. A value set through any name is therefore seen through all of its aliases.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;
import com.valrinix.viz.ScaleType;

/**
 * Serves as a holder for display properties.
 */
public class ModelDisplayOptions {

	public final Property scaleSetting;
	public final Property invertFlag;
	public final Property visibleFlag;
	public final Property scaleType, primaryLabel, secondaryLabel;
	/** The axis switches and scale under the names the group writer writes them by. */
	public final Property showTitle, showTicks, position;
	/** The same under the names the group loader (ProductLoader) reads them by. */
	public final Property shown, flipped, type;

	public ModelDisplayOptions() {
		scaleSetting = new Property(labels[0], ScaleType.Linear);
		invertFlag = new Property(labels[2], Boolean.valueOf(false));
		visibleFlag = new Property(labels[1], Boolean.valueOf(true));
		// scaleType, position and type are scaleSetting; primaryLabel, showTicks and flipped are
		// invertFlag; secondaryLabel, showTitle and shown are visibleFlag.
		scaleType = scaleSetting; primaryLabel = invertFlag; secondaryLabel = visibleFlag;
		showTitle = visibleFlag; showTicks = invertFlag; position = scaleSetting;
		shown = visibleFlag; flipped = invertFlag; type = scaleSetting;
	}
	
	/**
	 * Property names built by decodeString at class load: index 0 names the scale, 1 the visible
	 * flag and 2 the invert flag.
	 */
	private static String[] labels = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
	
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 12);
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		char[] xchars = chars;
		for (int len = xchars.length, i = 0; i < len; i++) {
			int j = i % 5;
			int xorVal = 0;
			switch (j) {
			case 0:
				xorVal = 22;
				break;
			case 1:
				xorVal = 35;
				break;
			case 2:
				xorVal = 47;
				break;
			case 3:
				xorVal = 80;
				break;
			default:
				xorVal = 12;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
}
