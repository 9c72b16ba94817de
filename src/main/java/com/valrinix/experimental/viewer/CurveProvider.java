package com.valrinix.experimental.viewer;

import com.valrinix.util.NumberSource;

import fj.Effect;

/** The effect of a volume editor number field: hands the number entered to its source. */
class CurveProvider extends Effect {
    final NumberSource source;

    CurveProvider(NumberSource source) {
        this.source = source;
    }

    @Override
    public void e(Object value) {
        source.setNumber((Number) value);
    }
}
