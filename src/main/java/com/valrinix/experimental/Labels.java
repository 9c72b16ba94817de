/*
 * Holds seven private label strings, each built once at class load by xorToChars followed by
 * xorToString.
 */
package com.valrinix.experimental;

public class Labels {
	private static final String labelA = xorToString(xorToChars(""));
	private static final String labelB = xorToString(xorToChars(""));
	private static final String labelC = xorToString(xorToChars(""));
	private static final String labelD = xorToString(xorToChars(""));
	private static final String labelE = xorToString(xorToChars(""));
	private static final String labelF = xorToString(xorToChars(""));
	private static final String labelG = xorToString(xorToChars(""));

	// decodes an obfuscated string constant
	private static char[] xorToChars(String pass){
		final char binchrs[] = pass.toCharArray();
		// A one-character input gets this extra XOR before the rotating key is applied.
		if (binchrs.length== 1) binchrs[0] ^= (char)0x67;
		return binchrs;
	}
	private static String xorToString(char bincode[]){
		final int varargs[] = new int[]{91, 125, 34, 94, 103};
		for (int varbyte = 0; varbyte < bincode.length; varbyte++)
			bincode[varbyte] ^= varargs[varbyte % 5];
		return (new String(bincode)).intern();
	}
}
