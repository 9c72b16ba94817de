package com.valrinix.earth.location.arbline;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;

import javax.vecmath.Point2d;
import javax.vecmath.Tuple2d;
import javax.vecmath.Vector2d;

/**
 * A straight line segment between a start and an end point.
 */
public class LineSegment implements PathSampler
{
	/**
	 * The direction vector = endpoint - start point.
	 */
	private final Vector2d direction;
	private final Point2d origin;
	public final double startX;
	public final double startY;
	public final double endX;
	public final double endY;

	public LineSegment (double startX, double startY, double endX, double endY)
	{
		this.direction = new Vector2d (endX - startX, endY - startY);
		this.origin = new Point2d (startX, startY);
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	public LineSegment (Coordinate start, Coordinate end)
	{
		this (start.getUtmX (), start.getUtmY (), end.getUtmX (), end.getUtmY ());
	}

	/**
	 * Returns the start point.
	 *
	 * @return Tuple2d
	 */
	public Tuple2d getOrigin ()
	{
		return origin;
	}

	/**
	 * Gets a point at the specified length down this line.
	 *
	 * @param measure measure
	 * @return Point on the current line segment, or null if the measure lies
	 * outside the segment.
	 */
	public Tuple2d pointAtDistance (double measure)
	{
		// A tiny epsilon allows for numerical precision issues.
		if (measure + 1e-9 < 0 || MathUtil.isBeyond (direction.length (), measure))
			return null;

		Vector2d d = (Vector2d) direction.clone ();
		// Normalise then scale this vector
		d.scale (measure / d.length ());
		d.add (origin);
		return d;
	}

	/**
	 * Returns the length of this line segment.
	 *
	 * @return double
	 */
	public double length ()
	{
		return direction.length ();
	}

	@Override
	public double[] interpolate (double x, double y)
	{
		Point2D p2 = closestPoint (x, y);
		final double tolerance = 1.0;
		if (p2.getX () + tolerance >= Math.min (startX, endX)
				&& p2.getX () - tolerance <= Math.max (startX, endX)
				&& p2.getY () + tolerance >= Math.min (startY, endY)
				&& p2.getY () - tolerance <= Math.max (startY, endY))
		{
			double side = sideOf (x, y);
			double point[] = new double[4];
			point[0] = p2.getX ();
			point[1] = p2.getY ();
			point[2] = side * p2.distance (x, y);
			point[3] = distanceTo (p2.getX (), p2.getY ());

			return point;
		}
		else
		{
			return null;
		}
	}

	public Point2D closestPoint (double xCoord, double yCoord)
	{
		return ShapeUtils.projectOntoLine (startX, startY, endX, endY, xCoord,
				yCoord);
	}

	@Override
	public double sideOf (double x, double y)
	{
		double rx = x - startX;
		double ry = y - startY;
		double tx = endX - startX;
		double ty = endY - startY;

		return MathUtil.signum (rx * ty - ry * tx);
	}

	/**
	 * Returns the distance of the given coordinate to the starting point
	 * of this line.
	 *
	 * @param x double
	 * @param y double
	 * @return double
	 */
	public double distanceTo (double x, double y)
	{
		return Point2D.distance (origin.x, origin.y, x, y);
	}

	/**
	 * Returns a copy of this line segment as a vector.
	 *
	 * @return Vector2d
	 */
	public Vector2d getDirection ()
	{
		return (Vector2d) direction.clone ();
	}

	/**
	 * Gets a point at the specified measure along the line, moved
	 * perpendicularly by the specified offset.
	 *
	 * @param measure double
	 * @param offset double
	 * @return Tuple2d
	 */
	public Tuple2d offsetPoint (double measure, double offset)
	{
		Tuple2d ppoint = pointAtDistance (measure);

		// Perpendicular direction (normalised)
		Vector2d perpendicular = new Vector2d (direction.y, -direction.x);
		perpendicular.scale (offset / perpendicular.length ());

		if (ppoint == null)
		{
			assert false : messages[0];
			ppoint = new Point2d (0, 0);
		}
		ppoint.add (perpendicular);

		return ppoint;
	}

	/**
	 * Creates a new segment starting at one end of the current segment and
	 * going at the same angle.
	 *
	 * @param forwards Whether to extend from the end of the segment (rather than
	 * the beginning).
	 * @param length Length of new segment.
	 * @return LineSegment A new segment extending from the end specified and going
	 * at the same angle as the current segment.
	 */
	public LineSegment extendFromEnd (boolean forwards, double length)
	{
		Vector2d dir = getDirection ();
		dir.normalize ();
		if (!forwards)
			dir.scale (-1);
		dir.scale (length);

		// End cap of the current segment.
		Point2d low;
		if (forwards)
		{
			low = new Point2d (endX, endY);
		}
		else
		{
			low = new Point2d (startX, startY);
		}

		// New point extending from the current segment.
		Tuple2d high = (Tuple2d) low.clone ();
		high.add (dir);

		return new LineSegment (low.x, low.y, high.x, high.y);
	}

	private static String[] messages = {decode (toChars ("")), decode (toChars ("")),
			decode (toChars ("")), decode (toChars (""))};

	@Override
	public String toString ()
	{
		return messages[3] + startX + "" + startY + messages[2] + endX + "" + endY + messages[1] + length ();
	}

	/**
	 * Prepares an encoded string constant for decoding.
	 */
	private static char[] toChars (String s)
	{
		char[] chars = s.toCharArray ();
		if (chars.length == 1)
		{
			chars[0] ^= 0x7c;
		}
		return chars;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode (char[] chars)
	{
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern ();
	}

}
