/*
 * Wraps AxisSpec composition as a two-argument F, so a fold can combine specs pairwise, with the
 * left argument as the receiver of compose.
 */
package com.valrinix.experimental.interpolation;

import fj.F2;

final class Combiner implements F2 {

    public AxisSpec combine(AxisSpec left, AxisSpec right) {
        return left.compose(right);
    }

    @Override
    public Object f(Object left, Object right) {
        return combine((AxisSpec) left, (AxisSpec) right);
    }
}
