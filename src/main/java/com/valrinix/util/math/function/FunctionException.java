package com.valrinix.util.math.function;

/** 
 * An exception relating to the use of a function
 *
 */
public class FunctionException extends RuntimeException {
	public FunctionException(String message) {
		super(message);
	}
	
}
