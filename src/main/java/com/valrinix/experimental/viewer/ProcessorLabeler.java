/*
 * Function that labels a HorizonProcessor by joining a fixed prefix with a suffix chosen from the
 * processor's operation type and the ViewerFlags revision. All three strings come from the class's
 * own table, which is filled when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonOperation;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;

import fj.F;

 final class ProcessorLabeler implements F {

	private static char[] toXorChars(String string) {
		char[] toCharArray = string.toCharArray();
		if (toCharArray.length== 1) {
			toCharArray[0]^=(101);
		}
	return toCharArray;
	}
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] xorChars) {
		int n = xorChars.length;
		 for (int xorCharsIndex=0;xorCharsIndex<(n = n);xorCharsIndex++) {
		switch (xorCharsIndex % 5) {
		case 0 : xorChars[xorCharsIndex] ^= (106); break;
		case 1 : xorChars[xorCharsIndex] ^= (82); break;
		case 2 : xorChars[xorCharsIndex] ^= (2); break;
		case 3 : xorChars[xorCharsIndex] ^= (62); break;
			        
		default:xorChars[xorCharsIndex] ^= (101);
	 }
	 }
	return new String(xorChars).intern();
	}
	private static String[] strings = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
	
	public String label(final HorizonProcessor p) {
	// Default suffix. Only PROPAGATE at revision 0 selects strings[2]; every other case, including
	// PROPAGATE at a nonzero revision, ends with strings[1].
	String s = strings[1];
	if (p.getType()==HorizonOperation.PROPAGATE) {
		s = ViewerFlags.revision==0?strings[2]:strings[1];
	}
	return strings[0]+s;
}
	@Override
	public Object f(Object p) {
		// A non-HorizonProcessor argument fails the cast, and a null argument passes the cast but
		// then fails on getType.
		return label((HorizonProcessor) p);
	}
	
	
}
