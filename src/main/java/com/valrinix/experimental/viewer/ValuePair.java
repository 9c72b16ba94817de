/*
 * Holds two observable ranges. Each starts at CurveSet's default range and is named by one of two
 * labels decoded when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

public class ValuePair {

    /**
     * Static initialisers finish before any constructor runs, so both labels are ready before the
     * instance fields below are built.
     */
    private static String[] labels = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

	/**
	 * The labels are crossed: first takes labels[1] and second takes labels[0], so reordering the
	 * array swaps the two names.
	 */
	public final ObservableValue<com.valrinix.util.Range2> first = new ObservableValue(labels[1], CurveSet.getDefaultRange());
	/**
	 * Each field calls getDefaultRange separately; whether both share one range object depends on
	 * CurveSet.
	 */
	public final ObservableValue<com.valrinix.util.Range2> second = new ObservableValue(labels[0], CurveSet.getDefaultRange());

    // Single-character constants carry an extra mask on their only char.
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    // Removes the rotating XOR mask from an encoded constant.
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
