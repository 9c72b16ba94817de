/*
 * Runnable used by Mementos.listToOriginatorsParallel. It restores the originator of one memento
 * and stores it at the same index of a shared result list, so the results keep input order
 * whatever order the threads finish in.
 */
package com.valrinix.util.serialisation;

import java.util.List;
import java.util.logging.Level;

final class ParallelFetchTask implements Runnable {

	final List mementos;

	final int i;

	final List px;

	final String clazz;

	private static String[] encodedStrings = {xorToString(xorChars("")), xorToString(xorChars(""))};

	ParallelFetchTask(final List mementos, final int index, final List returnValues, final String clazz) {
		this.mementos = mementos;
		this.i = index;
		this.px = returnValues;
		this.clazz = clazz;
	}

	public void run() {
		try {
			final MementoProvider proxy = ((Memento) mementos.get(i)).getOriginator();
			px.set(i, proxy);
		} catch (final RuntimeException e) {
			Mementos.logger().log(Level.WARNING, encodedStrings[0] + i + encodedStrings[1] + clazz, e);
		}
	}

	private static char[] xorChars(final String s) {
		char[] t = s.toCharArray();
		if ( t.length == 1 ) {
			t[0] ^= 16;
		}
		return t;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result.
	 */
	private static String xorToString(final char[] chars) {
		for (int zInt = 0, z = chars.length; zInt < z; zInt++) {
			int key;
			switch (zInt % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 16;
					break;
			}
			chars[zInt] ^= key;
		}
		return new String(chars).intern();
	}
}
