package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/**
 * The names callers give {@link FunctionKind#create}. They stand apart from FunctionKind because an interface with
 * default methods is initialised with each class implementing it: FunctionKind's constants, read from
 * FunctionFactories, would then be set (to null) while FunctionFactories is still making its factories.
 */
public interface FunctionKindAliases {

	Surface create(DataVolume input);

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
