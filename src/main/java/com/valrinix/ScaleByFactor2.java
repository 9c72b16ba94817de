/*
 * Scales a Float by 0.4, working in double and narrowing the result back to float, so 10.0 becomes
 * 4.0; a null input throws NullPointerException when it is unboxed.
 */
package com.valrinix;

import fj.F;

class ScaleByFactor2 implements F<Float, Float> {

    final SeismicSettings owner;

    ScaleByFactor2(SeismicSettings owner) {
        this.owner = owner;
    }

    @Override
    public Float f(Float i) {
        return (float) (i * 0.4);
    }

}
