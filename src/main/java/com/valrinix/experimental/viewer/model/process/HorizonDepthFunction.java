package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.Range2;

import fj.F;

/** The deepest value of the configuration's horizon in its own domain (time or depth), rounded; null for none. */
class HorizonDepthFunction implements F {
    final SeismicDisplayConfig owner;

    HorizonDepthFunction(SeismicDisplayConfig owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object o) {
        if (o == null) return null;
        final Horizon horizon = (Horizon) o;
        final Range2 range = horizon.getValueRange(horizon.getDefaultProductType());
        // An empty range gives null. Otherwise the maximum is rounded half up, so 1234.5 gives
        // 1235.
        return range.isEmpty() ? null : Integer.valueOf((int) Math.round(range.getMax()));
    }
}
