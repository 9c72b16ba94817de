package com.valrinix.util.math.function;

/**
 * The named parametric functions that a {@link FunctionEvaluator} is built from, saved by name.
 */
public enum EvaluatorStrategy {
	/**
	 * Each constant holds one shared function instance, so getStrategy returns the same object on
	 * every call.
	 */
	ConstantValue(new ConstantFunction()),
	TwoTermLinear(new LinearFunction()),
	TwoTermLinearPlusOneTermLinear(new PlanarFunction()),
	TwoTermPower(new PowerFunction()),
	GaussianNoise(new GaussianNoiseFunction());

	private final ParametricFunction strategy;

	EvaluatorStrategy(ParametricFunction strategy) {
		this.strategy = strategy;
	}

	public ParametricFunction getStrategy() {
		return strategy;
	}

	/** The strategy whose function is of the same class as the given one. */
	public static EvaluatorStrategy valueOf(ParametricFunction function) {
		for (EvaluatorStrategy s : values()) {
			// Matches by exact runtime class, so a subclass of a listed function finds no strategy
			// and throws.
			if (s.strategy.getClass() == function.getClass()) {
				return s;
			}
		}
		throw new IllegalArgumentException(String.valueOf(function));
	}
}
