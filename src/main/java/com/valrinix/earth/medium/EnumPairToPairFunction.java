package com.valrinix.earth.medium;

import fj.F;
import fj.P;

/** Splits an {@link EnumPair} into the pair of its two medium types. */
final class EnumPairToPairFunction implements F {
	/**
	 * This is a raw F: it takes Object and throws ClassCastException for anything but an EnumPair.
	 */
	@Override
	public Object f(Object a) {
		final EnumPair pair = (EnumPair) a;
		return P.p(EnumPair.firstOf(pair), EnumPair.secondOf(pair));
	}
}
