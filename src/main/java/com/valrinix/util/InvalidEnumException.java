package com.valrinix.util;

/**
 * Thrown where a switch over the values of an enumeration (or of coded
 * constants) meets a value it does not handle.
 */
public class InvalidEnumException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public InvalidEnumException(Object value) {
		// String.valueOf makes a null value give the message "null" instead of failing.
		super(String.valueOf(value));
	}
}
