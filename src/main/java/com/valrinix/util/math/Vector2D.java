/*
 * Holds a two-coordinate point in a private copy of the caller's array. Each operation returns a
 * new Vector2D, or a Complex2 difference, and leaves this one unchanged. Points are equal when
 * each coordinate matches within 0.00001. asPoint2D builds one Point2D.Double on first call and
 * keeps it in cachedPoint.
 */
package com.valrinix.util.math;

import java.awt.geom.Point2D;

/**
 * Point in two-space. 
 * Immutable.
 */
public class Vector2D
{ 
	public final double[] coords;
	public final static Vector2D ORIGIN = new Vector2D(new double [] { 0.0, 0.0 });
	private Point2D.Double cachedPoint;
	private final static String[] messages = new String[] { 
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
	};

	public static boolean strictMode;

	public Vector2D(double[] args)
	{
		// A null array or one with a length other than 2 is rejected before anything is stored.
		if (args == null || args.length != 2)
			throw new IllegalArgumentException(messages[1]);
		// The clone keeps later changes to the caller's array out of this point.
		coords = (double[]) args.clone();
	}

	public Vector2D(Point2D p)
	{
		this(new double [] { p.getX(), p.getY() });
	}

	public Point2D.Double toPoint2D()
	{
		return new Point2D.Double(getX(), getY());
	}

	public Complex2 vectorTo(Vector2D after)
	{
		// Difference after minus this: from (1,2) to (4,6) it is (3,4).
		return new Complex2(new double [] { after.getX() - getX(), 
			after.getY() - getY() });
	}

	public Complex2 vectorFrom(Vector2D before)
	{
		return before.vectorTo(this);
	}

	/** Callers name vectorFrom also minus: the vector from the other to this. */
	public Complex2 minus(Vector2D other)
	{
		return vectorFrom(other);
	}

	public Complex2 vectorFromOrigin()
	{
		return vectorFrom(ORIGIN);
	}

	public double getX()
	{
		return coords[0];
	}

	/** Euclidean distance to the other point. */
	public double distance(Vector2D other)
	{
		// For (1,2) and (4,6) this gives hypot(3,4) = 5.
		return Math.hypot(other.getX() - getX(), other.getY() - getY());
	}

	public double getY()
	{
		return coords[1];
	}

	public InfiniteLine toLine(Complex2 direction)
	{
		return new InfiniteLine(this, direction);
	}

	public InfiniteLine distanceTo(Vector2D g )
	{
		// Returns a line through this point in the direction of g, not a number.
		return toLine(vectorTo(g));
	}

	public Vector2D translate(Complex2 v)
	{
		return new Vector2D(
			new double[] {
				getX() + v.re(), getY() + v.im() });
	}

	public Vector2D translateScaled(Complex2 v, double amount)
	{
		// An amount of 0 returns this same instance, not a copy.
		if (amount == 0.0) return this;
		return new Vector2D(
			new double[] {
				getX() + v.re() * amount, getY() + v.im() * amount });
	}

	private void unsupportedOp(Vector2D pt)
	{
		throw new java.lang.UnsupportedOperationException
			(messages[2]);
	}

	public double[] toArray()
	{
		return (double[]) coords.clone();
	}

	/** 
	 * Returns the distance between <b>this</b> and <b>other</b>.
	 */
	public double deltaXTo(Vector2D other)
	{
		return vectorTo(other).magnitude();
	}

	@Override
	public String toString()
	{
		return String.format(messages[0], coords[0], coords[1]);
	}

	/**
	Creates a Vector2D from the coordinates of a Point2D.
	*/
	public static Vector2D fromPoint2D(Point2D p)
	{
		return new Vector2D(new double[] { p.getX(), p.getY() });
	}

	public Point2D asPoint2D()
	{
		// Later calls return the same cached object, whereas toPoint2D builds a new one each time.
		if (cachedPoint == null)
			cachedPoint = new Point2D.Double(coords[0], coords[1]);
		return cachedPoint;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Vector2D)) return false;
		Vector2D comparison = (Vector2D) o;
		// Example: (1, 1) and (1.000005, 1) compare equal at this tolerance.
		return MathUtil.equalsWithin(coords[0], comparison.coords[0], 0.00001)
			&& MathUtil.equalsWithin(coords[1], comparison.coords[1], 0.00001);
	}

	/** 
	Magnitude and angle in radians
	*/
	public static Vector2D fromPolar(double magnitude, double angle)
	{
		// Magnitude 2 at angle π/2 gives about (0, 2).
		return new Vector2D(new double[] { 
				magnitude * Math.cos(angle), magnitude * Math.sin(angle) });
	}

	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 101;
		return chars;
	}

	private static String xorToString(char[] chars)
	{
		for (int i = 0, length = chars.length; i < length; i++)
		{
			chars[i] ^= (i%5 == 0) ? 19 : (i%5 == 1) ? 68 : (i%5 == 2) ? 11: (i%5 == 3) ? 71 : 101;
		}
		return new String(chars).intern();
	}
}
