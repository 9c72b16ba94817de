/*
 * Unchecked exception that carries only a message.
 */
package com.valrinix.lib.math;

public class MathError extends RuntimeException 
{
	public MathError(String msg) { super(msg); }
}
