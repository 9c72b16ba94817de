/*
 * Gathers view that takes its traces from another Volume2DLineGathers rather than from its own
 * data. getTrace4 picks the line at index xx from the wrapped gathers and extracts the trace at
 * the trace-axis value for yy, using the CONSTANT_I function factory.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

class FilteredGathers extends Volume2DLineGathers {
    final Volume2DLineGathers gathers;
    final VolumeExportPanel owner;

    FilteredGathers(VolumeExportPanel vep, SeismicLine p2, Series a1, Series a2, Series a3, CurveProvider lineProvider, Volume2DLineGathers gathers) {
        super(p2, a1, a2, a3, lineProvider);
        this.owner = vep;

        this.gathers = gathers;
    }

    @Override
    public Grid2D getTrace4(int yy, int xx) {
        Volume2DLine line = gathers.getLine(xx);
        // No line for xx means no trace; callers get null, not an empty grid.
        if(line == null) return null;
        // yy is an index: traceAxis.valueAt turns it into the axis value that traceAt looks up.
        return ArrayOperations.traceAt(line, traceAxis.valueAt(yy), FunctionFactories.CONSTANT_I);
    }
}
