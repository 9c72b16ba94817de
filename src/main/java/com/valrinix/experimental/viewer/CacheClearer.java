package com.valrinix.experimental.viewer;

import java.lang.reflect.Field;
import java.util.Map;

/** A class that clears a static map held in a field of a class that is looked up by name */
final class CacheClearer implements Runnable {

	/** {@inheritDoc} */
	@Override
	public void run() {
		try {
			String cn = lookupNames[1];
			String fn = lookupNames[0];
			Class c = Class.forName(cn);
			Field cacheField = c.getDeclaredField(fn);
			cacheField.setAccessible(true);
			Map cache = (Map) cacheField.get(null);
			cache.clear();
		}
		catch (Exception e) { /* Ignored */ }
	}

	private static String[] lookupNames = {decode(prepare("")), decode(prepare(""))};

	/** Prepares a masked string for {@link #decode(char[])} */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x60;
		return chars;
	}

	/** Restores a string stored in masked form */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 53; break;
				case 1: key = 5; break;
				case 2: key = 107; break;
				case 3: key = 114; break;
				default: key = 96; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
