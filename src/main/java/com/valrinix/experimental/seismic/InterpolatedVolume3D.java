/*
 * Wraps a source volume, taking the survey, first two axes and curve from it. Each trace is
 * fetched from the source, passed through a SeismicTransform at its map position, then resampled
 * onto a new third axis.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

/**
 * volume which transforms each trace of a source volume
 * and resamples it onto a new third axis
 */
public class InterpolatedVolume3D extends Volume3D
{
    private final Volume3D source;
    private final SeismicTransform sampler;
    private final FunctionFactories interp;

    public InterpolatedVolume3D(
            Volume3D source, Series third,
            SeismicTransform sampler, ColourmapKind grid)
    {
        // Takes the interpolation factories from the colourmap kind's interp field.
        this(source, third, sampler, grid.interp);
    }

    public InterpolatedVolume3D(
            Volume3D source, Series third,
            SeismicTransform sampler, FunctionFactories interp)
    {
        super(source.getSurvey(),
              source.getPrimaryAxis(),
              source.getSecondaryAxis(), third,
              source.getCurve());

        this.source = source;
        this.sampler = sampler;
        this.interp = interp;
    }

    @Override
    public Grid2D getTrace(int a, int b)
    {
        Grid2D k = source.getTrace(a, b);
        if (k == null) return null;
        // The transform receives the positions at a and b on the axes copied from the source, so
        // they match the source trace's location.
        Grid2D series = sampler.applyToTrace(firstAxis.valueAt(a), secondAxis.valueAt(b), k);
        return series == null ? null : interp.toFunction(series).evaluateOn(thirdAxis);
    }

}
