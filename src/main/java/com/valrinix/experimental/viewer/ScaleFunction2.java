/*
 * fj function that casts its argument to Range2 and returns range.expand(10.0) for it.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.util.Range2;

class ScaleFunction2 implements F {
    final CurveSet owner;

    ScaleFunction2(CurveSet owner) {
        this.owner = owner;
    }

    public Range2 scale(Range2 range) {
        return range.expand(10.0D);
    }

    @Override
    public Object f(Object arg) {
        return this.scale((Range2) arg);
    }
}
