/*
 * A lazy series that samples a volume along a SeismicLine. For index i it reads the axis value as
 * a float position on the line and takes the line's 2D point there. It then asks the renderer for
 * a grid at that x and y, using the request's trace header and threshold and the fixed
 * SeismicKind.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicKind;

import java.awt.geom.Point2D;

class ProjectedSampleRow extends IndexedSeries {

    final SeismicLine projection;
    final GatherKey request;
    final SeismicKind geometry;
    final AbstractVolumeRenderer renderer;

    ProjectedSampleRow(AbstractVolumeRenderer abstractVolumeRenderer, SampledAxis sampledAxis, SeismicLine seismicLine, GatherKey volumeRequest, SeismicKind seismicUnit) {
        super(sampledAxis);
        this.renderer = abstractVolumeRenderer;
        this.projection = seismicLine;
        this.request = volumeRequest;
        this.geometry = seismicUnit;
    }


    protected Grid2D sampleRow(int i) {
        float value = axis.getFloatValue(i);
        Point2D pointAt = projection.pointAt(value);
        Grid2D gridSampleWithDefaults = renderer.sampleWithDefaults(pointAt.getX(), pointAt.getY(), request.traceHeader, geometry, request.threshold);
        // Returns copy() of the sampled grid rather than the grid itself; a null sample stays
        // null.
        return gridSampleWithDefaults == null ? null : gridSampleWithDefaults.copy();
    }

    @Override
    protected Object valueAt(int i) {
        return sampleRow(i);
    }
}
