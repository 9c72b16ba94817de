package com.valrinix.earth.well.log;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Text counterpart of a numerical value. */
public class Measurement {

	/** @param text numerical value
	 * @param estimated whether the text is not directly measured */
	public Measurement(String text, boolean estimated) {
		this.text = text;
		this.estimated = estimated;
	}

	/** @return numerical text. */
	public String getText() {
		return text;
	}

	/** Attempts to decode this measurement text as a double value.
	 * @see #getText()
	 * @throws NumberFormatException if text is not a valid double */
	public double getNumericValue() {
		double d = Double.parseDouble(text);
		return d;
	}

	/** @return whether the text is not directly measured */
	public boolean isEstimated() {
		return estimated;
	}

	@Override
	public boolean equals(Object i) {
		if (!(i instanceof Measurement)) return false;
		if (this == i) return true;
		Measurement m = (Measurement) i;
		return new EqualsBuilder().append(text, m.text).append(estimated,
				m.estimated).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(text).append(estimated)
				.toHashCode();
	}
	
	@Override
	public String toString() {
		return strings[1] + text + strings[0] + estimated;
	}

	private final String text;

	private final boolean estimated;
    private static char[] encodedChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length == 1 ) chars[0] ^= 91;
        return chars;
    }
    private static String decode( char[] chars ) {
        for( int i = 0, n = chars.length; i < n; i++ )
            chars[i] ^= switch( i % 5 ) {
                case 0 -> 107;
                case 1 -> 117;
                case 2 -> 107;
                case 3 -> 69;
                default -> 91;
                };
        return new String( chars ).intern();
    }
    private static String[] strings = new String[] {
            decode(encodedChars("")),
            decode(encodedChars(""))
    };
}
