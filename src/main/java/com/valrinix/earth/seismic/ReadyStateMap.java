/*
 * A function object that maps a SeismicConfig to SeismicConfig.thresholdOf narrowed to Float. f
 * casts its argument, so any other type throws ClassCastException.
 */
package com.valrinix.earth.seismic;

import fj.F;

final class ReadyStateMap implements F {
    public Float mapState(SeismicConfig from) {
        return (float) SeismicConfig.thresholdOf(from);
    }

    @Override
    public Object f(Object a) {
        return mapState((SeismicConfig) a);
    }
}
