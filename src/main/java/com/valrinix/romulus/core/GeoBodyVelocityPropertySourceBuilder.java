/*
 * Decorates a DataSource so that getKeyName and lookup first test the current thread's interrupt
 * flag. If the flag is set, they throw WrappedInterruptedException instead of forwarding to the
 * inner source. All other behaviour comes from the superclass.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.WrappedInterruptedException;

/**
 * Wraps a data source and checks for thread interruption before lookups.
 * 
 */
public class GeoBodyVelocityPropertySourceBuilder extends
		GeoBodyPropertySourceBuilderILCLFile {

	public GeoBodyVelocityPropertySourceBuilder(DataSource inner) {
		super(inner);
	}

	@Override
	public String getKeyName(ResultRow context) {
		checkInterrupted();
		return getInner().getKeyName(context);
	}

	@Override
	public ResultRow lookup(String name) {
		checkInterrupted();
		return getInner().lookup(name);
	}

	/**
	 * isInterrupted leaves the flag set, so every later call keeps throwing until someone clears
	 * it.
	 */
	private void checkInterrupted() {
		if (Thread.currentThread().isInterrupted()) {
			throw new WrappedInterruptedException(message);
		}
	}
	/**
	 * Built once, at class initialization, by the helpers below.
	 */
	private static String message = xorToString(toXorChars(""));

	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input gets an extra XOR before the keyed pass.
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x12);
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, then interns the
	 * string.
	 */
	private static String xorToString(char[] c) {
		char[] buffer = c;
		int i = 0;
		for (int len = c.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] = (char) (buffer[i] ^ 120);
				break;
			case 1:
				buffer[i] = (char) (buffer[i] ^ 92);
				break;
			case 2:
				buffer[i] = (char) (buffer[i] ^ 1);
				break;
			case 3:
				buffer[i] = (char) (buffer[i] ^ 30);
				break;
			default:
				buffer[i] = (char) (buffer[i] ^ 18);
			}
		}
		return new String(buffer).intern();
	}
}
