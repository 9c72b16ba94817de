package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/**
 * Creates surfaces from data volumes; predefined kinds are provided as constants.
 */
public interface FunctionKind extends KindAliases {  // no default methods here: see FunctionFactories

	public static final FunctionKind LINEAR = FunctionFactories.LINEAR_FACTORY;
	public static final FunctionKind CUBIC = FunctionFactories.CUBIC_FACTORY;
	public static final FunctionKind STEP = FunctionFactories.STEP_FACTORY;
	public static final FunctionKind SPLINE = FunctionFactories.SPLINE_FACTORY;

	public Surface create(final DataVolume input);
}
