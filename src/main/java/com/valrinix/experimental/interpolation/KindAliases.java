package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/** The names callers use for FunctionKind.create (kept apart from FunctionKind's constants). */
public interface KindAliases {
	/**
	 * The one method an implementation gives; every alias below hands on to it with the same
	 * volume.
	 */
	Surface create(final DataVolume input);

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

	/**
	 * resample, interpolate and applyTo do nothing beyond create.
	 */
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
