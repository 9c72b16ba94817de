/*
 * Immutable pairing of a LogCurve with one CurveValue measured on it. Both references are stored
 * as given, with no null check. toString builds a one-line label from the curve's mnemonic and the
 * value.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;

/** Identifies curve and value. */
public final class CurveSample {
	/** @param curve log curve
	 * @param value measurement */
	public CurveSample(LogCurve curve, CurveValue value) {
		this.curve = curve;
		this.value = value;
	}

	/** @return curve. */
	public LogCurve getCurve() {
		return curve;
	}

	/** @return measurement value. */
	public CurveValue getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		// Joins fixed text, the curve mnemonic, more fixed text and the value, in that order, so
		// curve must be non-null here.
		return strings[1] + curve.getMnemonic() + strings[0] + value;
	}
    private static char[] encodedChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length == 1 ) chars[0] ^= 4;
        return chars;
    }
    private static String decode( char[] chars ) {
        for( int i = 0, n = chars.length; i < n; i++ )
            chars[i] ^= switch( i % 5 ) {
                case 0 -> 124;
                case 1 -> 25;
                case 2 -> 44;
                case 3 -> 122;
                default -> 4;
                };
        return new String( chars ).intern();
    }
    private static String[] strings = new String[] {
            decode(encodedChars("")),
            decode(encodedChars(""))
    };
	

	/**
	 * Package-private and final, so other classes in this package may read it directly.
	 */
	final LogCurve curve;

	final CurveValue value;
}
