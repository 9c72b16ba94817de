/*
 * Models a 2-D segment as a start point plus the direction vector held by Segment, and converts
 * between points and the scalar t at which start + t·direction is reached.
 */
package com.valrinix.util.math;

import java.awt.geom.Point2D;
import java.util.logging.Logger;

/**
 * Two-dimensional line segment.
 */
public class LineSegment extends Segment
{
	private static String logMessage = decode(prepare(""));

	public LineSegment(Vector2D s, Vector2D e)
	{
		super(s, e);
	}

	public LineSegment(Point2D s, Point2D e)
	{
		this(s.getX(), s.getY(), e.getX(), e.getY());
	}

	public LineSegment(double x1, double y1, double x2, double y2)
	{
		this(new Vector2D(new double[] { x1, y1 }), new Vector2D(new double[] { x2, y2 }));
	}

	public double parameterOfPoint(Point2D pt)
	{
		return projectParam(new Vector2D(pt));
	}

	@Override
	public double projectParam(Vector2D pt)
	{
		Complex2 v = start.vectorTo(pt);
		// t = (v·d)/(d·d), where v runs from start to pt; start (0,0), direction (2,0) and pt
		// (1,1) give 2/4 = 0.5.
		double n = direction.dot(direction);
		// A zero-length direction would divide by zero, so the method logs at FINE and returns 0
		// for the start point and NaN for any other point.
		if (n == 0)
		{
			Logger.getLogger(getClass().getName()).fine(logMessage);
			return pt.equals(start) ? 0 : Double.NaN;
		}
		return v.dot(direction) / n;
	}

	public Vector2D pointAt2(double param)
	{
		return start.translate(direction.scale(param));
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 34;
		return chars;
	}

	private static String decode(char[] chars)
	{
		for (int i = 0, length = chars.length; i < length; i++)
		{
			chars[i] ^= (i%5 == 0) ? 57 : (i%5 == 1) ? 23 : (i%5 == 2) ? 27: (i%5 == 3) ? 11 : 34;
		}
		return new String(chars).intern();
	}
}
