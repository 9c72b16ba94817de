package com.valrinix.experimental.sample;

import fj.F;

/**
 * Picks the value at a fixed index from a SampleView, mapping a null view to null instead of
 * failing.
 */
final class ValueMapper implements F<SampleView, Object> {

    final int index;

    ValueMapper(int index) {
        this.index = index;
    }

    public Object mapValue(SampleView sf) {
        return (sf == null) ? null : sf.getValue(index);
    }

    @Override
    public Object f(SampleView sf) {
        return mapValue(sf);
    }
}
