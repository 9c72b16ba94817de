/*
 * Carries the source object of a connection change plus an optional throwable describing its
 * reason, which is set after construction.
 */
package de.lannovan.uno.wrapper;

import java.util.EventObject;

public class ConnectionEvent
	extends EventObject {

	private Throwable cause;

	public ConnectionEvent(Object source) {
		super(source);
	} // ConnectionEvent

	public Throwable getCause() {

		return cause;
	} // getCause

	public void setCause(Throwable cause) {

		this.cause = cause;
	} // setCause
} // ConnectionEvent
