package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/**
 * Creates surfaces from data volumes; predefined kinds are provided as constants.
 */
public interface FunctionKind {

	public static final FunctionKind LINEAR = FunctionFactories.LINEAR_FACTORY;
	public static final FunctionKind CUBIC = FunctionFactories.CUBIC_FACTORY;
	public static final FunctionKind STEP = FunctionFactories.STEP_FACTORY;
	public static final FunctionKind SPLINE = FunctionFactories.SPLINE_FACTORY;

	public Surface create(final DataVolume input);

	/** The surface over a volume, under the names callers use. */
	default Surface apply(final DataVolume input) {
		return create(input);
	}

	/** create, as the horizon renderer takes a volume's coverage (VolumeTransforms.DOMAIN). */
	default Surface transformOf(final DataVolume input) {
		return create(input);
	}

	default Surface toFunction(final DataVolume input) {
		return create(input);
	}

	default Surface resample(final DataVolume input) {
		return create(input);
	}

	default Surface interpolate(final DataVolume input) {
		return create(input);
	}

	default Surface applyTo(final DataVolume input) {
		return create(input);
	}
}
