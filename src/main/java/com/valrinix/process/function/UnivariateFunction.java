package com.valrinix.process.function;

public interface UnivariateFunction {

    /**
     * Evaluate the univariate function at x.
     * @param x the independent variable
     * @return f(x)
     */
    double evaluate2(double x);
}
