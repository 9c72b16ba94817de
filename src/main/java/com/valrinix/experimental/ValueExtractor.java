/*
 * Function object that maps a TracePairSampler to its sampleRange observable; f casts its
 * argument, so any other input throws ClassCastException.
 */
package com.valrinix.experimental;

import com.valrinix.earth.TracePairSampler;
import com.valrinix.util.Observable2;

import fj.F;

class ValueExtractor
    implements F {

    final ChartView owner;

    ValueExtractor(final ChartView owner) {
        this.owner = owner;
    }

    public Observable2 extractValue(final TracePairSampler sampler) {
        return sampler.sampleRange;
    }

    @Override
    public Object f(final Object input) {
        return extractValue((TracePairSampler) input);
    }
}
