/*
 * Turns one header line into a CurveValue. It first tries WellLogReader.headerPattern with four
 * groups, then dataPattern with three groups and a fixed mnemonic, and otherwise reports an error.
 * Each failed path ends in a placeholder CurveValue built from the whole line, so parseHeader
 * returns a value even when it also leaves an error or warning for takeMessage.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.identifiers.MnemonicRegistry;

import java.util.regex.Matcher;

/** Extracts a curve header. */
public class CurveHeaderParser extends AbstractParser {
	/** @param headerLine register declaration or data statement
	 * @return curve descriptor, or a placeholder descriptor if the text cannot be parsed */
	public CurveValue parseHeader(String headerLine) {
		// Resetting first makes takeMessage reflect only this call, not a report left over from an
		// earlier line.
		message = null;
		CurveValue value = null;
		Matcher headerMatcher = WellLogReader.headerPattern.matcher(headerLine);
		if (headerMatcher.find()) {
			// groupCount reports the capturing groups of the pattern itself, so this test gives
			// the same answer for every input line.
			if (headerMatcher.groupCount() == 4) {
				value = new CurveValue(MnemonicRegistry.fromName(headerMatcher
						.group(1)), headerMatcher.group(2), headerMatcher
						.group(3), headerMatcher.group(4));
			} 
			else 
			{
				reportWarning(strings[1], strings[3], new Object[] {headerMatcher.groupCount(), headerLine});
                // In lenient mode the curve is still built from groups 1 to 4 after the warning.
                if (AbstractParser.lenient) {
                    value = new CurveValue(MnemonicRegistry.fromName(headerMatcher
                            .group(1)), headerMatcher.group(2), headerMatcher
                            .group(3), headerMatcher.group(4));
                }
			}
		} else {
			Matcher m = WellLogReader.dataPattern.matcher(headerLine);
			if (m.find() && m.groupCount() == 3) 
			{
				// A data statement has no mnemonic of its own, so a fixed one is paired with its
				// three groups.
				value = new CurveValue(MnemonicRegistry.fromName(strings[4]), m
						.group(1), m.group(2), m.group(3));
			} 
			else {
				reportError(strings[1], strings[2], new Object[] {headerLine});
			}
		}
		// This placeholder uses the entire raw line as the mnemonic name, so callers always
		// receive an object.
		if (value == null) {
			value = new CurveValue(new Mnemonic(headerLine, strings[0]), "", "", strings[0]);
		}
		return value;
	}
	
	@Override
	public Object parse(String text) {
		// Parser callers get the CurveValue typed as Object.
		return parseHeader(text);
	}
    private static char[] encodedChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length == 1 ) chars[0] ^= 7;
        return chars;
    }
    private static String decode( char[] chars ) {
        for( int i = 0, n = chars.length; i < n; i++ )
            chars[i] ^= switch( i % 5 ) {
                case 0 -> 74;
                case 1 -> 117;
                case 2 -> 13;
                case 3 -> 30;
                default -> 7;
                };
        return new String( chars ).intern();
    }

    private static String[] strings = new String[] {
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars(""))
    };
}
