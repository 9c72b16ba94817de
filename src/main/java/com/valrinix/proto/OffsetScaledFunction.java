/*
 * Evaluates the model's function at d and adds weight times the model's scalar value; for example,
 * a function value of 3.0, a scalar of 2.0 and a weight of 0.5 give 4.0.
 */
package com.valrinix.proto;

class OffsetScaledFunction implements ScalarFunction
{
	final double weight;
	final ElasticPropertyModel function;

	OffsetScaledFunction(ElasticPropertyModel newFunction, double newWeight)
	{
		function = newFunction;
		weight = newWeight;
	}

	@Override
	public double evaluate(double d)
	{
		return ElasticPropertyModel.functionOf(function).evaluate(d) +
		  weight*ElasticPropertyModel.valueOf(function);
	}
}
