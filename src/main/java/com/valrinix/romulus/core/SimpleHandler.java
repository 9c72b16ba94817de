/*
 * Claims a spec value for its header without adding any filter when its contains check passes, so
 * SpecParser2 stops before trying later handlers; otherwise it returns false and the next handler
 * runs.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

// Accepts matching values without adding a filter
final class SimpleHandler implements TokenParser {
    private static String messages = decodeString(decodeChars(""));

    /**
     * @throws ValidationException if the value cannot be parsed
     */
    @Override
    public boolean parse(CompoundFilter current, String headerField, String s) throws ValidationException {
        try {
            if (!s.contains(""))
                return (false);
        } catch (NumberFormatException numEx) {
            throw new ValidationException(String.format(messages, s, headerField));
        }
        // The value is accepted with current left unchanged.
        return (true);
    }


	private static char[] decodeChars(String enc) { char[] chars = enc.toCharArray(); if (chars.length == 1) {
		chars[0] ^= String.valueOf((char) 123).hashCode(); } return chars; }
	/**
	 * Each char is XORed with one of five keys cycling by index mod 5, and the result is interned.
	 */
	private static String decodeString(char[] chars) { for (int i = 0, len = chars.length; i < len; i++) { chars[i]
		^= (i % 5 == 0) ? (char) 91 : (i % 5 == 1) ? (char) 47 : (i % 5 == 2) ? (char) 71 : (i % 5 == 3) ? (char) 19
		: (char) 123; } return new String(chars).intern(); }

}
