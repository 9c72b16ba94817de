/*
 * A LocatedSample2 standing for the absence of a type, with a shared INSTANCE that has no owning
 * line. Its name, code and description come from the strings table, and its unit is fixed to
 * SegyHeaderField2.GRNLOF. matches accepts the name, the code or one further alias, ignoring case.
 */
package com.valrinix.experimental;

import com.valrinix.romulus.SegyHeaderField2;

public class NoneType extends LocatedSample2 {
	public static final NoneType INSTANCE = new NoneType(null);
	private static String[] strings = {xorToString(xorToChars("")), xorToString(xorToChars("")), 
		xorToString(xorToChars("")), xorToString(xorToChars(""))};

	public NoneType(SeismicLine owner) {
		super(owner);
	}

	public String toString() {
		return strings[0];
	}

	public SegyHeaderField2 getUnit() {
		return SegyHeaderField2.GRNLOF;
	}

	public String getCode() {
		return strings[1];
	}

	public boolean matches(String arg) {
		// A null argument throws NullPointerException here, since the comparison is called on arg.
		if (arg.equalsIgnoreCase(toString()))
			return true;
		if (arg.equalsIgnoreCase(getCode()))
			return true;
		if (arg.equalsIgnoreCase(strings[3]))
			return true;
		return false;
	}

	public String getDescription() {
		return strings[2];
	}

	// decodes an obfuscated string constant
	private static char[] xorToChars(String pass){
		final char binchrs[] = pass.toCharArray();
		if (binchrs.length== 1) binchrs[0] ^= (char)0x1f;
		return binchrs;
	}
	private static String xorToString(char bincode[]){
		final int varargs[] = new int[]{85, 35, 101, 57, 31};
		for (int varbyte = 0; varbyte < bincode.length; varbyte++)
			bincode[varbyte] ^= varargs[varbyte % 5];
		return (new String(bincode)).intern();
	}
}
