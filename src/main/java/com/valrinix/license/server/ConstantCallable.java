/*
 * Holds one string, computed once when the class loads by passing a literal through two
 * character-transforming helpers, and hands it out through getValue and the Callable entry point
 * call.
 */
package com.valrinix.license.server;

import java.util.concurrent.Callable;

public class ConstantCallable implements Callable {
    private static String value;
    
    static {
    	value = decodeToString(decodeToChars(""));
	}

	public String getValue() throws Exception { return value; }

    @Override
    public Object call() throws Exception { return getValue(); }
    
    private static char[] decodeToChars(final String str) {
	final char[] charArray = str.toCharArray();
	// Only a one-character input gets this extra XOR; longer arrays pass through unchanged.
	if (charArray.length == 1) {
	    charArray[0] ^= '>';
	}
	return charArray;
    }

    private static String decodeToString(final char[] charArray) {
	String result = new String(charArray);
	final int count = charArray.length;
	for (int i = 0; i < count; i++) {
	    int ch = result.charAt(i);
	    // The key cycles by index modulo 5; index 4 falls to the default key, so index 5 reuses
	    // the index-0 key.
	    switch (i % 5) {
	    default:
		ch ^= '>';
		break;
	    case 0:
		ch ^= 'g';
		break;
	    case 1:
		ch ^= 'C';
		break;
	    case 2:
		ch ^= 'W';
		break;
	    case 3:
		ch ^= '{';
		break;
	    }
	    charArray[i] = (char) ch;
	    result = new String(charArray);
	}
	return result.intern();
    }
}
