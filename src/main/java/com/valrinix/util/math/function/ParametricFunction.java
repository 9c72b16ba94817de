package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;

/**
 * Interface describing a function determined by parameters in addition to the
 * variables to be evaluated. Given a set of variables and a set of parameters,
 * the function should return a real numeric output appropriate for the units
 * of the input and required by the units of the expected output.
 */
public interface ParametricFunction {

	int getParameterCount();

	int getVariableCount();

	double evaluate(double[] variable, double[] parameter);

	Distribution toTerm(String label, String termUnit, double[] parameter,
			double timeResolution);
}
