/*
 * Lets a model that takes a parameter vector act as a one-variable ScalarFunction, allocating a
 * new one-element array on every evaluate call.
 */
package com.valrinix.proto;

// 将单个参数包装为数组后交给模型求值
class VectorFunctionAdapter implements ScalarFunction
{
	final ElasticPropertyModel function;

	VectorFunctionAdapter(ElasticPropertyModel newFunction)
	{
		function = newFunction;
	}

	@Override
	public double evaluate(double d)
	{
		return ElasticPropertyModel.modelOf(function).evaluate(new double[] {d} );
	}
}
