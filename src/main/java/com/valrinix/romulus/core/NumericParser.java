package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

// Case for lists of numbers
final class NumericParser implements TokenParser {
    private static String messages = decodeString(decodeChars(""));

    /**
     * Adds a filter on the listed numbers, as ints when all are whole, else as floats.
     *
     * @throws ValidationException if a number cannot be parsed
     */
    @Override
    public boolean parse(CompoundFilter current, String headerField, String s) throws ValidationException {
        try {
            if (!s.contains(""))
                return (false);
            String[] tokens = s.split("");
            float[] parsed = new float[tokens.length];
            int[] ints = new int[tokens.length];
            for(int idx = 0; idx < tokens.length; idx++) {
            	parsed[idx] = Float.parseFloat(tokens[idx]);
            	// Assign as ints as well to the index-th position so we do not have to loop again
            	if (null != ints) {
            		ints[idx] = (int) parsed[idx];
            		if (ints[idx] != parsed[idx]) ints = null; // not whole, fall back to floats
            	}
            	if (TraceSource.breakAfterFirst) break;
            }
            // Do the build if all are whole
            if (null != ints) {
            	current.add(Criteria.forName(headerField, ints));
            	if (!TraceSource.breakAfterFirst) return (true);
            }
            // Else just do float
        	current.add(Criteria.forName(headerField, parsed));
        } catch (NumberFormatException numEx) {
            throw new ValidationException(String.format(messages, s, headerField));
        }
        return (true);
    }


	private static char[] decodeChars(String enc) { char[] chars = enc.toCharArray(); if (chars.length == 1) {
		chars[0] ^= String.valueOf((char) 99).hashCode(); } return chars; }
	private static String decodeString(char[] chars) { for (int i = 0, len = chars.length; i < len; i++) { chars[i]
		^= (i % 5 == 0) ? (char) 33 : (i % 5 == 1) ? (char) 66 : (i % 5 == 2) ? (char) 7 : (i % 5 == 3) ? (char) 77
		: (char) 99; } return new String(chars).intern(); }

}
