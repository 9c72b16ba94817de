/*
 * Immutable x/y pair whose equality and hash use the coordinates as rounded by MathUtil.round with
 * argument 1. xOf and yOf expose the raw values instead. The hash is computed once in the
 * constructor.
 */
package com.valrinix.experimental.viewer.model;

import org.apache.commons.lang.builder.HashCodeBuilder;

import com.valrinix.util.math.MathUtil;

/**
 * Holds a pair of coordinates.
 */
class CoordinatePair {

	private final double xValue;
	private final double yValue;
	// cached hash value
	private final int hash;

	/**
	 * Construct a coordinate pair.
	 * 
	 * @param xval the X value.
	 * @param yval the Y value.
	 */
	CoordinatePair(double xval, double yval) {
		xValue = xval;
		yValue = yval;
		
		// Hashing the rounded getters keeps hashCode consistent with equals, which also compares
		// rounded values.
		HashCodeBuilder bldr =  new HashCodeBuilder();
		
		bldr.append(getX());
		bldr.append(getY());
		
		hash = bldr.toHashCode();
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof CoordinatePair)) {
			return false;
		}
		
		CoordinatePair other = (CoordinatePair) object;
		// The cached hash is checked first, which rejects most unequal pairs before the rounded
		// coordinates are compared with !=.
		if (hash != other.hash || getX() != other.getX() || getY() != other.getY()) {
			return false;
		}
		
		return true;			
	}
	
	public double getX() {
		// Pairs that differ only below the rounding step are therefore equal.
		return MathUtil.round(xValue, 1);
	}
	
	public double getY() {
		return MathUtil.round(yValue, 1);
	}
	
	@Override
	public String toString() {
		// The rounded x and y fill the text format string, which is built by decodeString at class
		// load.
		return String.format(text, getX(), getY());
	}
	private static String text = decodeString(toXorChars(""));
	
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 120);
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
				xorVal = 123;
				break;
			case 1:
				xorVal = 92;
				break;
			case 2:
				xorVal = 63;
				break;
			case 3:
				xorVal = 33;
				break;
			default:
				xorVal = 120;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
	static double xOf(CoordinatePair xy) {
		// Gives package code the unrounded x, unlike getX.
		return xy.xValue;
	}
	static double yOf(CoordinatePair xy) {
		return xy.yValue;
	}
}
