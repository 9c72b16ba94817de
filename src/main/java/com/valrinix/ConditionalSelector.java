/*
 * Three-argument function that picks one of two surfaces by a Boolean flag: true yields the
 * second, false the first.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Surface;

import fj.F3;

class ConditionalSelector implements F3 {
    final WellModel2 owner;

    ConditionalSelector(WellModel2 owner) {
        this.owner = owner;
    }

    /**
     * useSecond is unboxed, so a null flag throws NullPointerException.
     */
    public Surface select(Boolean useSecond, Surface first, Surface second) {
        return useSecond ? second : first;
    }

    @Override
    public Object f(Object o, Object o2, Object o3) {
        return select((Boolean) o, (Surface) o2, (Surface) o3);
    }
}
