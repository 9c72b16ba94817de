package com.valrinix.util;

/**
 * Unchecked signal that the running thread was interrupted, so that long
 * computations can be cancelled through code that does not declare
 * {@link InterruptedException}. Thrown with the name of the cancelled task or
 * with the original interruption as its cause.
 */
public class WrappedInterruptedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WrappedInterruptedException() {
		super();
	}

	public WrappedInterruptedException(String message) {
		super(message);
	}

	/**
	 * Keeping the InterruptedException as the cause lets catchers reach it through getCause.
	 */
	public WrappedInterruptedException(Throwable cause) {
		super(cause);
	}
}
