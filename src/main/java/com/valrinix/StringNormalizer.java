package com.valrinix;

import fj.F;

/** A derived plot's name: the attribute's name with SeismicPlots' suffix. */
final class StringNormalizer implements F {
	@Override
	public Object f(Object name) {
		// Null passes through as null, so an unnamed attribute gives no plot name.
		return name == null ? null : SeismicPlots.withSuffix((String) name);
	}
}
