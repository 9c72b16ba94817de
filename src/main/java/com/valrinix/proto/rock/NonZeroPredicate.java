/*
 * True only for a non-null Float not equal to zero; NaN counts as non-zero.
 */
package com.valrinix.proto.rock;

import fj.F;

class NonZeroPredicate implements F<Float, Boolean> {
    public Boolean f(Float x) {
	return x != null && x.floatValue() != 0;
    }
}
