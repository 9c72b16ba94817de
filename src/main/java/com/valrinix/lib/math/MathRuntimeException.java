/*
 * Unchecked exception with the four standard constructors: none, message, message with cause, and
 * cause.
 */
package com.valrinix.lib.math;

public class MathRuntimeException extends RuntimeException 
{
	public MathRuntimeException() {}
	
	public MathRuntimeException(String msg, Throwable cause) { super(msg, cause); }
	public MathRuntimeException(String msg) { super(msg); }
	
	public MathRuntimeException(Throwable cause) { super(cause); }
}
