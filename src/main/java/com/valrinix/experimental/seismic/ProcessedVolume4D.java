/*
 * Four-dimensional volume whose traces and lines are read from an inner volume and run through a
 * brick process on each call. The survey, axes and curve are passed in explicitly rather than
 * taken from inner. Nothing is cached, so each read processes the gather again.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.GatherTransformation;

/**
 * volume whose gathers are passed through a process
 */
class ProcessedVolume4D extends Volume4D
{
    final Volume4D source;
    final Volume4D inner;
    final BrickProcessFactory processor;

    /**
     * The axis arguments go straight to the base class and are not checked against inner's axes.
     */
    ProcessedVolume4D(Volume4D source, GeoReference survey, Series primary, Series secondary, Series tertiary,
                      Series quaternary, CurveProvider curve, Series context, Series context1, final Volume4D inner,
                      final BrickProcessFactory processor)
    {

        super(survey, primary, secondary, tertiary, quaternary, curve, context, context1);
        this.source = source;
        this.inner = inner;
        this.processor = processor;
    }

    @Override
    public Grid2D getTrace2(int pq, int pn, int offset)
    {
        // The whole gather at pq, pn is read first and handed, with the offset, to
        // createGatherView, which builds the trace from it.
        DataVolume gather = inner.getLine(pq, pn);
        return GatherTransformation.createGatherView(processor, pq, pn, offset, gather);
    }

    @Override
    public DataVolume getLine(int pq, int offset)
    {
        DataVolume series = inner.getLine(pq, offset);
        return GatherTransformation.processGather(processor, pq, offset, series);
    }

    /**
     * apply a transform using the base volume implementation
     *
     * @param transform AffineTransform2D
     * @return Volume
     */
    @Override
    public Volume applyProcess(AffineTransform2D transform)
    {
        // Uses the base class's applyShift path rather than the brick process.
        return super.applyShift(transform);
    }
}
