/*
 * Serves one trace of a gather as a 4-D volume: the first three axes come from the sampling source
 * and the sample axis from the cache's volume set. Each trace request asks the cache for the
 * attribute's arrays at that cell and wraps the row at traceIndex as a 1-D sample.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.seismic.Volume4D;

/** One trace of a gather (by its index) of a cell attribute of the run's cells, as a gathered volume (like Volume4DView for a setting). */
class SeismicTraceSource extends Volume4D {
    private final CellAttribute attribute;
    private final int traceIndex;
    private final VolumeTraceCache cache;

    SeismicTraceSource(GeoReference dataset, CellAttribute attribute, int traceIndex, VolumeTraceCache cache, CurveProvider curves, SampleSource sampling) {
        super(dataset, sampling.getFirstAxis(), sampling.getSecondAxis(), sampling.getThirdAxis(), cache.getVolumeSet().getGeometry().getSampleAxis(), curves);
        this.attribute = attribute;
        this.traceIndex = traceIndex;
        this.cache = cache;
    }

    @Override
    public Grid2D getTrace2(int x, int y, int index) {
        // No arrays for the cell give a null trace; traceIndex must be below the array count.
        double[][] values = cache.getCellAttributeArray(x, y, index, attribute);
        return values == null ? null : DoubleArraySample1D.create(sampleDomain, sampleAxis, values[traceIndex]);
    }

    @Override
    public boolean isGathered() {
        return true;
    }
}
