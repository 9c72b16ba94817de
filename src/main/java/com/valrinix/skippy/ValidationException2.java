/*
 * A checked exception that carries only a message, plus a public static mutable verbose flag.
 */
package com.valrinix.skippy;

public class ValidationException2 extends Exception {

	public ValidationException2(String message) {
		super(message);
	}
	
	public static boolean verbose;

}
