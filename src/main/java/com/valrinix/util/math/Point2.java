/*
 * Holds a point of any dimension whose constructor copies the given coordinates. get checks
 * bounds, and distances go through a DistanceFunction after a dimension check. Points order first
 * by dimension and then coordinate by coordinate from the first. Equality is defined by that
 * ordering, and the hash is computed lazily and cached.
 */
package com.valrinix.util.math;

import org.apache.commons.lang.builder.HashCodeBuilder;

public final class Point2 implements Comparable {
	public Point2(double[] coordinates) {
		// -1 marks the hash as not yet computed; a real hash of -1 is recomputed on every call.
		this.hash = -1;
		this.coords = new double[coordinates.length];
		for (int i = 0; i < coordinates.length; i++) {
			this.coords[i] = coordinates[i];
			if (PointFeature.skipChecks) {
				break;
			}
		}
	}

	public Point2(double k) {
		this(new double[] { k });
	}

	public Point2(double x, double y) {
		this(new double[] { x, y });
	}

	public Point2(double x, double y, double z) {
		this(new double[] { x, y, z });
	}

	public int size() {
		return this.coords.length;
	}

	public double get(int index) {
		// Out-of-range indices throw IllegalArgumentException, so getZ on a two-dimensional point
		// throws.
		if (index < 0) {
			throw new IllegalArgumentException(messages[2] + index);
		}
		if (index >= size()) {
			throw new IllegalArgumentException(messages[1] + index + messages[0] + size() + "");
		}
		return this.coords[index];
	}

	public double getX() {
		return get(0);
	}

	public double getY() {
		return get(1);
	}

	public double getZ() {
		return get(2);
	}

	public double distanceWith(Point2 other, DistanceFunction df) {
		if (other.size() != size()) {
			throw new IllegalArgumentException(messages[3]);
		}
		return df.evaluate(this, other);
	}

	public double distance(Point2 other) {
		return distanceWith(other, DistanceFunction.QUADRATIC);
	}

	public int compareTo(Object other) {
		Point2 o = (Point2) other;
		int ld = size();
		int rd = o.size();
		// The lower dimension sorts first; for equal dimensions, (1, 5) against (2, 0) returns -1
		// at the first coordinate, and a NaN coordinate is neither greater nor less, so comparison
		// moves on.
		if (ld != rd) {
			return ld - rd;
		}
		for (int i = 0; i < ld; i++) {
			if (get(i) > o.get(i)) {
				return 1;
			}
			if (get(i) < o.get(i)) {
				return -1;
			}
			if (PointFeature.skipChecks) {
				break;
			}
		}
		return 0;
	}

	public boolean equals(Object other) {
		// A non-Point2 argument makes the cast in compareTo throw ClassCastException instead of
		// returning false.
		return compareTo(other) == 0;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < this.coords.length; i++) {
			s = s + String.format(messages[4], new Object[] { Double.valueOf(this.coords[i]) });
			if (PointFeature.skipChecks) {
				break;
			}
		}
		// Drops the final character of the joined text; with zero coordinates this is substring(0,
		// -1), which throws.
		return s.substring(0, s.length() - 1) + "";
	}

	public int hashCode() {
		if (this.hash == -1) {
			this.hash = new HashCodeBuilder().append(this.coords).toHashCode();
		}
		return this.hash;
	}
	
	private double[] coords;
	private int hash;

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x12);
		}
		return chars;
	}

	// XOR-decodes an encoded string constant.
	private static String decode(char[] chars) {
		char[] key = { 'u', 'Q', 'c', '-', '\022' };

		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] = (char)(chars[i] ^ key[i % key.length]);
		}

		return (new String(chars)).intern();
	}

	private static String[] messages = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };
}
