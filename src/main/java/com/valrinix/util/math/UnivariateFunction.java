package com.valrinix.util.math;

/**
 * Abstract class for univariate function	
 */
public abstract class UnivariateFunction implements Objective {

    // Basis functions used
    public static final UnivariateFunction BASIS_ONE = new ExpFunction();
    public static final UnivariateFunction BASIS_TWO = new SineFunction();
    public static final UnivariateFunction BASIS_THREE = new CosineFunction();
    public static final UnivariateFunction BASIS_FOUR = new ZeroFunction();

    /**
 * Single argument for a univariate function.
 */
    public abstract double valueAt(double d);

    /**
 * Single argument for univariate function.
 */
    @Override
    public final double evaluate(double[] dArgument) {
        return valueAt(dArgument[0]);
    }

    /**
     * Counts the number of arguments.
     * 
     * @return int
     */
    @Override
    public final int getArgumentCount() {
        return 1;
    }

    public UnivariateFunction compose(UnivariateFunction anotherFunction) {
        UnivariateFunction[] params = new UnivariateFunction[2];
        params[0] = anotherFunction;
        params[1] = this;
        return new CompositeFunction(params);
    }
}
