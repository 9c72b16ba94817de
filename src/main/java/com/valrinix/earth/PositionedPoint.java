/*
 * Couples a two-coordinate vector with a key node and orders points by x, then y, then the key's
 * point, so equal coordinates still sort by key. toString combines the key's point, the vector
 * text and two decoded labels.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Vector2D;

public class PositionedPoint	extends Vector2D
implements Comparable
{
	private final Node2 key;

	/**
	 * Built once at class load by passing each literal through toChars and decode.
	 */
	private static String[] strings = {
		decode(toChars("")),
		decode(toChars(""))};

	public PositionedPoint(double x, double y, Node2 key)
	{
		super(new double[] {x, y} );
		this.key = key;
	}

	public Node2 getKey()
	{
		return key;
	}

	@Override
	public String toString()
	{
		return strings[1]
		+ key.getPoint().toString()+strings[0]+super.toString();
	}

	/**
	 * Example: (1,5) sorts before (2,0) on x alone. An argument that is not a PositionedPoint
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(final Object object)
	{
		PositionedPoint otherPoint = (PositionedPoint)object;
		if (getX() < otherPoint.getX()) {return -1;}
		if (getX() > otherPoint.getX()) {return 1;}
		if (getY() < otherPoint.getY()) {return -1;}
		if (getY() > otherPoint.getY()) {return 1;}
		return key.getPoint().compareTo(otherPoint.key.getPoint());
	}

	/**
	 * Only a single-character input gets an extra XOR with 31 before decode; inputs of any other
	 * length pass through unchanged.
	 */
	private static char[] toChars(String a_input)
	{
		char[] buffer = a_input.toCharArray();
		if (buffer.length == 1) buffer[0] ^= (char)31;
		return buffer;
	}

	// XOR with a repeating five-character key
	private static String decode(char[] buffer)
	{
		for (int i = 0; i < buffer.length; i++)
		{
			switch (i % 5)
			{
				case 0:
					buffer[i] ^= (char)125;
					break;
				case 1:
					buffer[i] ^= (char)12;
					break;
				case 2:
					buffer[i] ^= (char)109;
					break;
				case 3:
					buffer[i] ^= (char)60;
					break;
				default:
					buffer[i] ^= (char)31;
			}
		}
		return new String(buffer).intern();
	}
}
