/*
 * Holds a Point array with start and end indices, read only through static accessors that take the
 * span as their argument.
 */
package com.valrinix.earth.properties;

import java.awt.Point;

public class PointSpan {

	private Point[] points;

	private int start;

	private int end;

	public PointSpan(Point[] points, int start, int end) {
		this.points = points;
		this.start = start;
		this.end = end;
	}

	static int getStart(PointSpan span) {
		return span.start;
	}

	static int getEnd(PointSpan span) {
		return span.end;
	}

	static Point[] getPoints(PointSpan span) {
		return span.points;
	}
}
