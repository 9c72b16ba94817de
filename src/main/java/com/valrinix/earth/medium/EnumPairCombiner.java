/*
 * Adapts EnumPair.of to fj's two-argument F2 interface; f casts both arguments to MediumType and
 * throws ClassCastException for any other type.
 */
package com.valrinix.earth.medium;

import fj.F2;

/**
 * Combines two medium types into an EnumPair.
 */
final class EnumPairCombiner implements F2 {

    public EnumPair combine(final MediumType first, final MediumType second) {

        return EnumPair.of(first, second);

    }

    @Override
    public Object f(final Object first, final Object second) {
        return this.combine((MediumType) first, (MediumType) second);
    }
}
