package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;

import fj.F5;

/** The sample the indices (start, end, step) give along the current sample's domain; none while they are not valid. */
class SampleCreatorFunction implements F5 {
    final SampleIndexModel owner;

    SampleCreatorFunction(SampleIndexModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object sample, Object valid, Object start, Object end, Object step) {
        // Valid must be exactly Boolean.TRUE; a null or false flag gives no sample and leaves the
        // indices unread, but once it is true none of them may be null.
        if (sample == null || !Boolean.TRUE.equals(valid))
            return null;
        return new LinearAxis(((Series) sample).getCoordinateSystem(), (Integer) start, (Integer) end, (Integer) step);
    }
}
