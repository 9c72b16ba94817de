/*
 * Checked exception for kriging failures; its four constructors pass message and cause unchanged
 * to Exception.
 */
package com.valrinix.lib.math.kriging;

public class KrigingException extends Exception {

	public KrigingException() {
		super();
	}

	public KrigingException(String message, Throwable cause) {
		super(message, cause);
	}

	public KrigingException(String message) {
		super(message);
	}

	public KrigingException(Throwable cause) {
		super(cause);
	}
	
	
}
