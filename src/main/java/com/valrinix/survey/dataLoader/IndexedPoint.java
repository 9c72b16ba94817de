/*
 * Immutable value pairing an integer index with x and y coordinates, created through the of
 * factories and turned back into a Point2D with toPoint. Equality and hashing cover all three
 * fields and agree, so instances work as hash keys; toString uses a format built once at class
 * load through the two XOR helpers.
 */
package com.valrinix.survey.dataLoader;

import java.awt.geom.Point2D;

public class IndexedPoint {
    /**
     * toString passes index, x and y to this format in that order.
     */
    private static String format = xorDecode(toXorChars(""));

	private final int index;
	private final double x;
	private final double y;

	private IndexedPoint(int index, double x, double y) {
		this.index = index;
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return String.format(format,index,x,y);
	}

	public static IndexedPoint of(int index, Point2D p) {
		// The coordinates are copied as doubles now, so later changes to the Point2D do not affect
		// this point.
		return of(index,p.getX(),p.getY());
	}

	public static IndexedPoint of(int index, double x, double y) {
		return new IndexedPoint(index,x,y);
	}

	public Point2D toPoint() {
		// Returns a new Point2D.Double on each call, so callers can change it without touching
		// this point.
		return new Point2D.Double(x,y);
	}

	public int getIndex() {
		return index;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		long temp;
		// Hashes doubles by bit pattern to match equals, folding 64 bits into an int by XORing the
		// high half into the low half.
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndexedPoint other = (IndexedPoint) obj;
		if (index != other.index)
			return false;
		// Comparing bit patterns makes NaN equal NaN but treats 0.0 and -0.0 as different, unlike
		// ==.
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		return true;
	}

    private static char[] toXorChars(String s) {
        char[] valueArray = s.toCharArray();

        if (valueArray.length == 1){
            valueArray[0] ^= 9;
        }

        return valueArray;
    }

    private static String xorDecode(char[] valueArray) {
        int len = valueArray.length;
        char decoded;

        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    decoded = 82;
                    break;
                case 1:
                    decoded = 57;
                    break;
                case 2:
                    decoded = 79;
                    break;
                case 3:
                    decoded = 9;
                    break;
                default:
                    decoded = 9;
                    break;
            }

            valueArray[i] ^= decoded;
        }

        return new String(valueArray).intern();
    }
}
