/*
 * Creates a WellLineSampleSource for a process, well and seismic line, passing the factory itself
 * so that leftScale and rightScale travel with it.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.UnitAware;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.VectorProvider;

import fj.F4;

final class ViewerFactory2 implements F4 {
    final float leftScale;
    final float rightScale;

    ViewerFactory2(float left, float right) {
        this.leftScale = left;
        this.rightScale = right;
    }

    public SampleProvider create(VectorProvider process, final UnitAware unitAware, Well well, SeismicLine line) {
        // Returns null when process or well is null; unitAware and line are passed on without a
        // check.
        return process == null || well == null ? null : new WellLineSampleSource(this, unitAware, well, process, line);
    }

    @Override
    public Object f(Object o, Object o2, Object o3, Object o4) {
        return create((VectorProvider) o, (UnitAware) o2, (Well) o3, (SeismicLine) o4);
    }
}
