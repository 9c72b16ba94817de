/*
 * Holds one IntegerToString and one StringToIntegerMapper, created once at class load and handed
 * out by package-level getters.
 */
package com.valrinix.experimental;

import fj.F;

public class FunctionRegistry
{

	private static final F firstFunction = new IntegerToString();
	private static final F secondFunction = new StringToIntegerMapper();

	static F getFirstFunction() {
		return firstFunction;
	}
	
	static F getSecondFunction() {
		return secondFunction;
	}

}
