/*
 * Holds a grid point with a sample value and weight, and orders samples by position. compareTo
 * casts its argument and delegates to comparePosition, so comparing with any other type throws
 * ClassCastException. Both comparison and toString read point, so it must be set first.
 */
package com.valrinix.lib.math;

import java.awt.Point;

@SuppressWarnings("rawtypes")
public class PointSample implements Comparable {
	
	private Point point;
	private double value;
	private double weight;
    private static String messages = xorDecode(toXorChars(""));

	public void setPoint(Point point) {
		this.point = point;
	}
	public Point getPoint() {
		return point;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	public double getValue() {
		return value;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public double getWeight() {
		return weight;
	}
	@Override
	public String toString() {
		return String.format(messages, point.x, point.y, value, weight);
	}
	
	/**
	 * Orders by x, then by y when x ties: (1,5) sorts before (2,0), and (2,3) before (2,7); equal
	 * points give 0.
	 */
	public int comparePosition(PointSample that) {
		int thisPositionX = this.point.x;
		int thatPositionX = that.point.x;
		int thisPositionY = this.point.y;
		int thatPositionY = that.point.y;		
		
		if (thisPositionX == thatPositionX) {
			return thisPositionY < thatPositionY?-1:thisPositionY == thatPositionY?0:1;
		}
		
	    return thisPositionX < thatPositionX?-1:thisPositionX == thatPositionX?0:1;
	}
	
	@Override
	public int compareTo(Object o) {
        PointSample that = (PointSample) o;
        return comparePosition(that);
    }
    private static char[] toXorChars(String s)
    {
	char chArray[] = s.toCharArray();
	if(chArray.length == 1)
	    chArray[0] ^= 0x67;
	return chArray;
    }

    /**
     * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
     */
    private static String xorDecode(char chArray[])
    {
	for(int i = 0; i < chArray.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0: key = 5; break;
	    case 1: key = 20; break;
	    case 2: key = 53; break;
	    case 3: key = 103; break;
	    default: key = 103; break;
	    }
	    chArray[i] ^= key;
	}
	return (new String(chArray)).intern();
    }
}
