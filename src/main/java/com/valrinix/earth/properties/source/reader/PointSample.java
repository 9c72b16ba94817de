package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.ResultRow;

import java.awt.Point;

/**
 * Models a sample.
 */
public class PointSample {

	/** The point represented by the row. */
	private Point point;

	/** The row at the associated point. */
	private ResultRow row;
    
    private static String format = decodeString(toXorChars(""));

	/**
	 * Constructs a point sample.
	 * 
	 * @param point
	 *            the association point
	 * @param row
	 *            the row with properties
	 */
	public PointSample(Point point, ResultRow row) {
		this.point = point;
		this.row = row;
	}

	/** Returns the row. */
	public ResultRow getRow() {
		return row;
	}

	/** Returns the point. */
	public Point getPoint() {
		return point;
	}

	/**
	 * Tells the sample to change its row.
	 * 
	 * @param row
	 *            the new row, may <code>null</code>
	 */
	public void setRow(ResultRow row) {
		this.row = row;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return String.format(format, point, row);
	}

	private static char[] toXorChars(String input) {
	    char[] chars = input.toCharArray();
	    if (chars.length == 1) chars[0] ^= 94;
	    return chars;
	}
	
	private static String decodeString(char[] chars) {
	    int len = chars.length;
	    for (int i=0; i<len; i++) {
	    	int x;
	    	switch (i % 5) {
	    		case 0: x = 42; break;
	    		case 1: x = 25; break;
	    		case 2: x = 46; break;
	    		case 3: x = 96; break;
	    		default: x = 94; break;
	    	}
	        chars[i] ^= x;
	    }
	    return new String(chars).intern();
	}
	
}
