/*
 * Walks every point of the grid formed by two Series in row-major order, taking X from xValues by
 * row and Y from yValues by column. row and column hold the next position. After the last point
 * row becomes -1, which is what hasNext tests. remove always throws.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;
import java.util.Iterator;

import com.valrinix.experimental.sample.Series;

final class GridPointIterator implements Iterator {
	int row;
	int column;
	private final Series xValues;
	private final Series yValues;
	final GridInterpolator owner;
	private static String unsupportedMessage = xorToString(xorToChars(""));

	private GridPointIterator(GridInterpolator owner, Series patchesX, Series patchesY) {
		this.owner=owner;
		this.row=0;
		this.column=0;
		this.yValues=patchesY;
		this.xValues=patchesX;
	}

	public boolean hasNext() {
		return row>=0;
	}

	public Point2D nextPoint() {
		final Point2D.Double next=new Point2D.Double(xValues.valueAt(row), yValues.valueAt(column));
		// Column advances fastest. With 2 X values and 3 Y values the order is (x0,y0), (x0,y1),
		// (x0,y2), (x1,y0) and so on, and row turns -1 after the sixth point.
		column++;
		if (column>=yValues.size()) {
			column=0; row++;
			if (row>=xValues.size()) {
				row=-1;
			}
		}
		return next;
	}

	public void remove() {
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	public Object next() {
		return nextPoint();
	}

	/**
	 * The last parameter is ignored; this constructor opens the private one to the package.
	 */
	GridPointIterator(GridInterpolator gridInterpolator, Series patchesX, Series patchesY, GridValueSampler ignored){
		this(gridInterpolator, patchesX, patchesY);
	}

	// decodes an obfuscated string constant
	private static char[] xorToChars(String pass){
		final char binchrs[] = pass.toCharArray();
		if (binchrs.length== 1) binchrs[0] ^= (char)0x36;
		return binchrs;
	}
	private static String xorToString(char bincode[]){
		final int varargs[] = new int[]{123, 66, 98, 63, 54};
		for (int varbyte = 0; varbyte < bincode.length; varbyte++)
			bincode[varbyte] ^= varargs[varbyte % 5];
		return (new String(bincode)).intern();
	}
}
