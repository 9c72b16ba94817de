/*
 * Pairs a double value with a two-component vector. Equality uses both the value and the vector,
 * and the hash is fixed when the object is built. Ordering uses the value alone. Both constructors
 * call preserve on the vector before storing it, and the package-level extract helpers let code in
 * the same package read the fields directly.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.util.math.DoubleVector2;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ValuedPosition implements Comparable {
	
	private final double value;
	private final DoubleVector2 points;
	private final int hash;
	
	/**
	 * The array form copies the input through DoubleVector2.copyOf before preserving it, and
	 * builds the hash from the value plus the array's elements rather than from the stored vector.
	 */
	public ValuedPosition(double value, double[] position) {
		this.value = value;
		this.points = (DoubleVector2) DoubleVector2.copyOf(position).preserve();
		this.hash = new HashCodeBuilder().append(value).append(position).toHashCode();
	}
	
	public ValuedPosition(double value, DoubleVector2 position) {
		this.value = value;
		// The caller's vector is preserved and stored as given, and the hash is built from the
		// value plus that vector's own hashCode.
		this.points = (DoubleVector2) position.preserve();
		this.hash = new HashCodeBuilder().append(value).append(position).toHashCode();
	}
	
	public double getValue() {
		return value;
	}
	
	public DoubleVector2 getPoints() {
		return points;
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (!(object instanceof ValuedPosition)) {
			return false;
		} else {
	        ValuedPosition vp = (ValuedPosition) object;
	        // The cached hash is checked first, so two instances are equal only when their hashes
	        // match as well as their values and vectors.
	        return (hash == vp.hash && value == vp.value && points.equals(vp.points));
	    }
	}
	
	public int compareValue(ValuedPosition otherPosition) {
		// Only the value takes part in the ordering. Two positions with different vectors but the
		// same value compare as 0, and a value of 1.5 against 2.0 gives a negative result.
		return new CompareToBuilder().
				append(value, otherPosition.value).
				toComparison();
	}

	@Override
	public String toString() {
		// Fills the shared text pattern with the value and the vector's text form.
		return String.format(text, value, points.toText());
	}
	
	@Override
	public int compareTo(Object o1) {
		// The argument is cast without a check, so any other type throws ClassCastException.
		// Because the ordering ignores the vector, it does not agree with equals.
		ValuedPosition vp = (ValuedPosition) o1;
		return compareValue(vp);
	}
	
	static double extractValue(ValuedPosition pos) {
		return pos.value;
	}
	
	static DoubleVector2 extractPoints(ValuedPosition pos) {
		return pos.points;
	}

	private static char[] decodeChars(String string)
	{
		char[] obfuscatedChars = string.toCharArray();
		if (obfuscatedChars.length ==  1)
	    {
			obfuscatedChars[0] = (char)(obfuscatedChars[0] ^ 0x1E);
	    }
		return obfuscatedChars;
	}

	private static String decodeString(char[] deobfuscatedChars)
	{
		int n = deobfuscatedChars.length;
		int i = 0;
		while (n > i)
		{
			char c = deobfuscatedChars[i];
			switch (i % 5) {
				case 0: 
					c = (char)(c ^ 0x5E);
					break;
				case 1: 
					c = (char)(c ^ 0x35);
					break;
				case 2: 
					c = (char)(c ^ 0x77);
					break;
				case 3: 
					c = (char)(c ^ 0x8);
					break;
				default: 
					c = (char)(c ^ 0x1E);
			}
			deobfuscatedChars[i] = c;
			n = deobfuscatedChars.length;
			i++;
		}
		return new String(deobfuscatedChars).intern();
	}

	private static String text = decodeString(decodeChars(""));

}
