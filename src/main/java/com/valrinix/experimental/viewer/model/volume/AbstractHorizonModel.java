/*
 * Supplies the AbstractVolumeModel hooks for a product of 2-D line gathers. Every hook casts the
 * Volume it receives to Volume2DLineGathers, so a volume of any other type fails with
 * ClassCastException. Hooks that look up an axis index return null when indexOfFloat gives a
 * negative index.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

/**
 * Renders a product of 2-D line gathers: at a point, the trace at the chosen offset of the nearest line's
 * gather; along a line, its section at that offset.
 */
class AbstractHorizonModel extends AbstractVolumeModel {

    AbstractHorizonModel(Volume2DGathersProduct product) {
        super(product);
    }

    @Override
    protected SeismicLine getPosition(Volume volume) {
        return ((Volume2DLineGathers) volume).getSeismicLine();
    }

    @Override
    protected Grid2D getTraceSample(float position, SeismicKind kind, float level, Volume volume, FunctionFactories spec) {
        Volume2DLineGathers gathers = (Volume2DLineGathers) volume;
        // A requested kind that differs from the gathers' own kind yields null. Otherwise the
        // gather at the position is sampled at the level using spec.
        return kind != gathers.getKind() ? null : ArrayOperations.traceAt(gathers.getGatherAt(position), level, spec);
    }

    @Override
    protected Series getGrid(Volume volume) {
        return ((Volume2DLineGathers) volume).getTraceAxis();
    }

    @Override
    protected SeismicUnit getLineGeometry(Volume volume) {
        // The cast assumes the gathers' unit is a SeismicUnit.
        return (SeismicUnit) ((Volume2DLineGathers) volume).getUnit();
    }

    @Override
    protected SampleView getSampleSeries(SeismicLine line, Volume volume, float level) {
        Volume2DLineGathers gathers = (Volume2DLineGathers) volume;
        // The level is read as a value on the gather axis, and its index selects which line
        // section to return.
        int offset = gathers.getGatherAxis().indexOfFloat(level);
        return offset < 0 ? null : gathers.getLine(offset).getSampleView();
    }

    @Override
    protected HeaderAccessor getTraceAt(SortedPoint point, Volume volume, float position) {
        Volume2DLineGathers gathers = (Volume2DLineGathers) volume;
        int trace = gathers.getTraceAxis().indexOfFloat(position);
        // The point argument is not used here; the header comes from the trace index that matches
        // the position, with 0 as the second index.
        return trace < 0 ? null : gathers.getHeader(trace, 0);
    }
}
