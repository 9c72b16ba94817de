/*
 * Wraps WellBase.createSeriesFor as a two-argument function. The well, curve provider and seismic
 * unit are fixed at construction, so each call supplies only the range and the values to evaluate.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F2;

class SectionApplyFunction implements F2 {
    final CurveProvider curveProvider;
    final SeismicUnit source;
    final WellBase section;

    SectionApplyFunction(WellBase well2, CurveProvider curveProvider2, SeismicUnit source2) {
        section = well2;
        curveProvider = curveProvider2;
        source = source2;
    }

    public Grid2D apply(Range2 range2, Evaluable values) {
        return WellBase.createSeriesFor(section, curveProvider, source, range2, values);
    }

    @Override
    public Object f(Object range2, Object values) {
        // The arguments are cast without any check, so anything other than a Range2 and an
        // Evaluable raises a ClassCastException.
        return apply((Range2) range2, (Evaluable) values);
    }
}
