/*
 * Presents a Volume2DLineGathers as a VolumeView: index lookups go to the gathers' per-line
 * gathers and traces, tiles are IndexedSample objects per line, and the geometry is the gathers'
 * own, mapped through an inverse transform of the view's first two axes.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

final class LineGathersGrid extends VolumeView {
    final Volume2DLineGathers gathers;

    LineGathersGrid(Series traces, Series lines, Series samples, Series initialLines, CurveProvider relation, Volume2DLineGathers args) {
        super(traces, lines, samples, initialLines, relation);
        this.gathers = args;
    }

    /** As VolumeView names the axes: a line's gathers have one slice (the given constant) and the gathers' coordinate system. */
    LineGathersGrid(Series slice, CurveProvider space, Series sample, Series trace, Series line, Volume2DLineGathers args) {
        // Reorders the arguments for the main constructor: sample becomes its traces, trace its
        // lines, slice its samples, line its initialLines and space its relation.
        this(sample, trace, slice, line, space, args);
    }

    @Override
    public Mapping getGeometry() {
        // The gathers' curve is replaced with CurveProvider.DEFAULT_CURVE before the transform.
        return TransformFactory2.createInverseTransform(axisX, axisY).transform(gathers.getGeometry().withCurve(CurveProvider.DEFAULT_CURVE));
    }

    @Override
    protected SampledVolume createTile(int line) {
        return new IndexedSample(this, this.axisX, this.axisY, this.axisZ, this.axisW, line);
    }

    @Override
    public DataVolume sampleAt2(int firstIndex, int secondIndex) {
        // Only the second index selects a gather; the first is ignored.
        return this.gathers.getGatherByLine(secondIndex);
    }

    @Override
    public Grid2D sampleAt3(int firstIndex, int secondIndex, int thirdIndex) {
        // The first index is ignored; the second and third select the trace.
        return this.gathers.getTrace4(secondIndex, thirdIndex);
    }
}
