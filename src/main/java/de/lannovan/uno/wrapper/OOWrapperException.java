/*
 * Unchecked exception that keeps its cause in its own public final field. Both printStackTrace
 * overloads print that cause's trace after the exception's own trace, under a "Cause:" heading.
 */
package de.lannovan.uno.wrapper;

import java.io.PrintStream;
import java.io.PrintWriter;

public class OOWrapperException
	extends RuntimeException {

	/**
	 * Read by both printStackTrace overloads; it is null for the two constructors that take no
	 * throwable.
	 */
	public final Throwable cause;

	public static final String version = "$Id: OOWrapperException.java 7323 2007-11-28 10:48:31Z devuser $";

	public OOWrapperException() {
		super();
		cause = null;
	} // OOWrapperException

	public OOWrapperException(String message) {
		super(message);
		cause = null;
	} // OOWrapperException

	/**
	 * The message is left at the superclass default here; only the cause is stored.
	 */
	public OOWrapperException(Throwable cause) {
		this.cause = cause;
	} // OOWrapperException

	public OOWrapperException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	} // OOWrapperException

	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);

		if (cause != null) {
			s.println("Cause:");
			s.println("======");
			cause.printStackTrace(s);
		}
	} // printStackTrace

	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);

		if (cause != null) {
			s.println("Cause:");
			s.println("======");
			cause.printStackTrace(s);
		}
	} // printStackTrace
} // OOWrapperException
