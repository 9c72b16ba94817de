package com.valrinix.util.math.function;

/**
 * The abstract class of ParametricFunction.
 */
public abstract class AbstractParametricFunction implements ParametricFunction {

	private final int variableCount;

	private final int parameterCount;

	public static int evaluationCount = 0;
	/**
	 * Create a abstract function.
	 * @param variableCount number of variable to evaluate a function result.
	 * @param parameterCount number of parameter allowed to determine a function map from variable to range.
	 */
	public AbstractParametricFunction(int variableCount, int parameterCount) {
		this.variableCount = variableCount;
		this.parameterCount = parameterCount;
	}

	/* (non-Javadoc)
	 * @see com.valrinix.util.math.function.ParametricFunction#getParameterCount()
	 */
	public int getParameterCount() {
		return parameterCount;
	}

	/* (non-Javadoc)
	 * @see com.valrinix.util.math.function.ParametricFunction#getVariableCount()
	 */
	public int getVariableCount() {
		return variableCount;
	}

	public abstract double evaluate(double[] variable, double[] parameter);

}
