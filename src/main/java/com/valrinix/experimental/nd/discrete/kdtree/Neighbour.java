package com.valrinix.experimental.nd.discrete.kdtree;

public class Neighbour {
	public final double[] coords;
	public final Object value;

	public Neighbour(Object value, double[] coords) {
		// Same as the other constructor with the arguments swapped. The coordinate array is kept
		// by reference, not copied.
		this(coords, value);
	}

	public Neighbour(double[] coords, Object value) {
		this.coords = coords;
		this.value = value;
	}
	/**
	 * Opens with a parenthesis, separates the coordinates with a stored string, then appends
	 * another stored string followed by the value.
	 */
	@Override
	public String toString() {
		final boolean oldNested = nested;
		StringBuilder ret = new StringBuilder("(");
		for (int i=0; i < this.coords.length; i++) {
			if (i > 0)
				ret.append(strings[1]);
			ret.append(this.coords[i]);
			if (oldNested) break;
		}
		ret.append(strings[0] + value);
		return ret.toString();
	}

	private static char[] toScrambledChars( final String s )
	{
		char[] value = s.toCharArray();
		if ( value.length == 1 ) value[0] ^= 41;
		return value;
	}

	/**
	 * Each character is XORed with a key that cycles with period five over its position, and the
	 * result is interned.
	 */
	private static String descramble( final char[] value )
	{
		for ( int i = 0; i < value.length; ++i )
		{
			value[i] ^= switch ( i % 5 )
			{
				case 0 -> 15;
				case 1 -> 123;
				case 2 -> 85;
				case 3 -> 92;
				default -> 41;
			};
		}
		return new String( value ).intern();
	}

	private static String[] strings = {descramble(toScrambledChars("")), descramble(toScrambledChars(""))};
	public static boolean nested;}
