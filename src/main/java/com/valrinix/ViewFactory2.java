/*
 * Adapts a three-argument function so that it creates a log-curve sample provider from a vector
 * provider, a well and a seismic line.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.VectorProvider;

import fj.F3;

final class ViewFactory2 implements F3 {

    public SampleProvider createView(VectorProvider map, Well well,
                                     SeismicLine line) {
        SampleProvider entry = null;
        // Returns null when the map or the well is null; the line is not checked and is passed
        // through as given.
        if (map != null && well != null) {
            entry = new LogCurveSource(this, well, map, line);
        }
        return entry;
    }

    @Override
    public Object f(Object object, Object object2, Object object3) {
        return createView((VectorProvider) object, (Well) object2,
                (SeismicLine) object3);
    }
}
