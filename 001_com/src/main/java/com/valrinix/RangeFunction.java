package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F4;

/** A run's series cut to the time window it was made with (the run's options and the well's nodes only make it be recomputed). */
class RangeFunction implements F4 {
    final float start;
    final float end;

    RangeFunction(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object f(Object series, Object options, Object name, Object sample) {
        return series instanceof Grid2D ? PointType.clampSample((Grid2D) series, start, end) : null;
    }
}
