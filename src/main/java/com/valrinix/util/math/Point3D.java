package com.valrinix.util.math;

public class Point3D extends Vector3D {

	public static final Point3D ORIGIN = new Point3D(0, 0, 0);


	private static final String MESSAGE = decodeString(decodeChars(""));

	public Point3D(final double x, final double y, final double z) {
		super(x, y, z);
	}

	/** The point at the x of p, with the given y and z. */
	public Point3D(final java.awt.geom.Point2D p, final double y, final double z) {
		this(p.getX(), y, z);
	}

	public Point3D(final double[] coords) {
		super(coords[0], coords[1], coords[2]);
		if (coords.length != 3) throw new IllegalArgumentException(MESSAGE);
	}

	public Point3D(final float[] coords) {
		super(coords[0], coords[1], coords[2]);
		if (coords.length != 3) throw new IllegalArgumentException(MESSAGE);
	}

	/**
	 * @param point - input point for the distance calculation
	 * @return the Euclidean distance to the input point
	 */
	public double distance(final Point3D point) {
		return Math.sqrt(squaredDistanceTo(point.x, point.y, point.z));
	}

	/**
	 * @return the squared distance to point
	 */
	public double squaredDistanceTo(final double x, final double y, final double z) {
		return ((this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z));
	}

	/**
	 * Calculates vector joining this point to another point.
	 * @param point - point that the direction is calculated toward
	 * @return new 3D vector containing direction to point.
	 */
	public Vector3 vectorTo(final Point3D point) {
		return new Vector3((point.x - x), (point.y - y), (point.z - z));
	}

	/** The vector from {@code point} to this point. */
	public Vector3 subtract(final Point3D point) {
		return point.vectorTo(this);
	}

	/**
	 * @return vector from origin to this point.
	 */
	public Vector3 asVector() {
		return new Vector3(x, y, z);
	}

	/** translate, as the 3-D box drag names it. */
	public Point3D distance(final Vector3 translation) {
		return translate(translation);
	}

	public Point3D translate(final Vector3 translation) {
		return new Point3D(x + translation.getX(), y + translation.getY(), z + translation.getZ());
	}

	public Point3D translate(final Vector3 translation, final double mult) {
		return (mult == 0) ? this : new Point3D(x + translation.getX() * mult, y + translation.getY() * mult, z + translation.getZ() * mult);
	}

	public Point3D translateScaled(final Vector3 translation, final double mult) {
		return translate(translation, mult);
	}

	/** The z coordinate, the depth of the point. */
	public double getDepth() {
		return getZ();
	}

	/** The x coordinate, as the inline handle of the 3-D box (IndexSliderHandler) reads a projected point. */
	public double getValue() {
		return getX();
	}

	/**
	 * @return length of this when used as a radial vector.
	 */
	public double length2() {
		return length();
	}

	private static char[] decodeChars(String str) {
		final char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0]^=0x2a;
		return chars;
	}
	private static String decodeString(char[] chars) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, like = chars.length; i < like; i++) {
			final char ch;
			switch (i%5) {
				case 0:
					ch = (char)(chars[i]^ ']');
					break;
				case 1:
					ch = (char)(chars[i]^ '*');
					break;
				case 2:
					ch = (char)(chars[i]^ 'M');
					break;
				case 3:
					ch = (char)(chars[i]^ '\\');
					break;
				default:
					ch = (char)(chars[i]^ '*');
			}
			sb.append(ch);
		}
		return sb.toString().intern();
	}
}
