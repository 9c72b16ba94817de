/*
 * Unchecked exception type offering the four standard RuntimeException constructors, so code that
 * throws it needs no throws clause.
 */
package com.valrinix.util.math;

public class MathException2 extends RuntimeException {
	public MathException2(final String msg) {
		super(msg);
	}

	public MathException2(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public MathException2(final Throwable cause) {
		super(cause);
	}

	public MathException2() {
		super();
	}
}
