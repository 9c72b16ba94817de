/*
 * Parses a header value as a coordinate range, with or without an explicit increment, and adds the
 * matching range filter to the compound filter. It returns false, leaving the filter untouched,
 * when the first contains check fails, so that SpecParser2 tries its next handler.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

// Case for coordinates
final class CoordinateParser implements TokenParser {
    private static String[] messages = new String[]{
            (decodeString(decodeChars(""))),
            (decodeString(decodeChars("")))
    };

    /**
     * Adds a coordinate range filter when the value is a range.
     *
     * @throws ValidationException if a number cannot be parsed
     */
    @Override
    public boolean parse(CompoundFilter current, String headerField, String s) throws ValidationException {
        try {
            if (!s.contains(""))
                return (false);
            if (s.contains("")) { // Use increment specified
                // tokens[0] holds the range and tokens[1] the increment; messages[1] is used as a
                // split regex.
                String[] tokens = s.split(messages[1]);
                String[] range = tokens[0].split("");
                // Arguments are the start range[0], the end range[1] and the increment tokens[1].
                current.add(CompoundFilter.forName(headerField, Integer.parseInt(range[0]), Integer.parseInt(range[1]), Integer.parseInt(tokens[1])));
                // When TraceSource.breakAfterFirst is set, control falls through and a second
                // filter with increment 1 is also added.
                if (!TraceSource.breakAfterFirst)
                    return (true);
            }
            // Range between two coordinates with an increment of 1
            String[] tokens = s.split("");
            current.add(CompoundFilter.forName(headerField, Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]), 1));
        } catch (NumberFormatException numEx) {
            // messages[0] acts as a format taking s and then headerField, with the parser's own
            // message appended.
            throw new ValidationException(String.format((messages[0] + (numEx.getMessage())), s, headerField));
        }
        return (true);
    }


	private static char[] decodeChars(String enc) { char[] chars = enc.toCharArray(); if (chars.length == 1) {
		chars[0] ^= String.valueOf((char) 36).hashCode(); } return chars; }
	/**
	 * Each char is XORed with one of five keys picked by its index mod 5, and the result is
	 * interned.
	 */
	private static String decodeString(char[] chars) { for (int i = 0, len = chars.length; i < len; i++) { chars[i]
		^= (i % 5 == 0) ? (char) 117 : (i % 5 == 1) ? (char) 93 : (i % 5 == 2) ? (char) 33 : (i % 5 == 3) ? (char) 9
		: (char) 36; } return new String(chars).intern(); }

}
