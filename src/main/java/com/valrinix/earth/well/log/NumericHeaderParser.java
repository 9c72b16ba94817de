/*
 * Reuses CurveHeaderParser's parsing, then may strip part of the description. The match is removed
 * when the description matches one pattern, or when whitespacePattern's first group is a positive
 * integer. The result is a new CurveValue with the same identifier, name and raw value; any
 * message from the parent stays pending.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;

import java.util.regex.Matcher;

/** Removes a matching part from the descriptions of parsed curve headers. */
public class NumericHeaderParser extends CurveHeaderParser {
	@Override
	public CurveValue parseHeader(String headerLine) {
		CurveValue value = super.parseHeader(headerLine);
		String desc = value.getDescription();
		Matcher m = WellLogReader.whitespacePattern.matcher(desc);
		// The || short-circuits, so parseInt runs only when the first test fails. If group 1 is
		// not an integer, parseInt throws NumberFormatException.
		if (desc.matches(strings[1]) || (m.find() && Integer.parseInt(m.group(1)) > 0)) {
			// replaceFirst treats the pattern as a regex and removes only its first match.
			desc = desc.replaceFirst(strings[0], "");
			value = new CurveValue(value.getIdentifier(), value.getName(), value
					.getRawValue(), desc);
		}
		return value;
	}
	
	@Override
	public Object parse(String text) {	
		return parseHeader(text);
	};
    private static char[] encodedChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length == 1 ) chars[0] ^= 122;
        return chars;
    }
    private static String decode( char[] chars ) {
        for( int i = 0, n = chars.length; i < n; i++ )
            chars[i] ^= switch( i % 5 ) {
                case 0 -> 13;
                case 1 -> 30;
                case 2 -> 91;
                case 3 -> 57;
                default -> 122;
                };
        return new String( chars ).intern();
    }
    private static String[] strings = new String[] {
            decode(encodedChars("")),
            decode(encodedChars(""))
    };
}
