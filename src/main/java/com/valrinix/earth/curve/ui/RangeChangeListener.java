/*
 * Whenever either numeric field fires the watched property, reads both fields and writes the pair
 * into the panel's ScaleSettings. The pair is ordered so that the lower bound is always the
 * smaller value.
 */
package com.valrinix.earth.curve.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Listens to changes to either min or max field.
class RangeChangeListener implements PropertyChangeListener {
	final ScaleRangePanel panel;
	
	RangeChangeListener(ScaleRangePanel srpanel) {
		this.panel = srpanel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A value that can't be read in either field throws before any bound is set, and the catch
		// below swallows it, so the model stays as it was.
		try {
			double min = ScaleRangePanel.getMinField(panel).getDoubleValue(fieldName);
			double max = ScaleRangePanel.getMaxField(panel).getDoubleValue(fieldName);
			// The values are sorted here: 10 in min and 5 in max store lower 5 and upper 10, while
			// the fields keep showing what was typed.
			ScaleRangePanel.getModel(panel).setLowerBound(Double.valueOf(Math.min(min, max)));
			ScaleRangePanel.getModel(panel).setUpperBound(Double.valueOf(Math.max(min, max)));
		}
		catch (Exception ex) { } // Ignore any invalid values
	}

	private static char[] xorChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 111;
		return a;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decodeString(char[] a) {
		for (int i = 0, len = a.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 13; break;
				case 1: key = 26; break;
				case 2: key = 108; break;
				case 3: key = 94; break;
				default: key = 111; break;
			}
			a[i] ^= key;
		}
		return (new String(a)).intern();
	}

	/**
	 * Argument passed to getDoubleValue when reading each of the two fields.
	 */
	private static String fieldName = decodeString(xorChars(""));
}
