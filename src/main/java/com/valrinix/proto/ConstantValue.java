/*
 * Scalar function returning the constructor's value for every argument.
 */
package com.valrinix.proto;

public class ConstantValue implements ScalarFunction  {

	private final double value;
	
	public ConstantValue(double value) {
		this.value = value;
	}
	
	@Override
	public double evaluate(double at) {
		return value;
	}

}
