/*
 * Lazily supplies one Grid2D per axis index. For index i it reads the grid cached in the
 * SampleView. It then hands that grid, the fixed scale and the axis value at i to the
 * SeismicTransform's applyToTrace.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;

class CachedSampleRow extends IndexedSeries {
    final SampleView cache;
    final SeismicTransform processor;
    final float scale;
    final AbstractVolumeRenderer renderer;

    CachedSampleRow(AbstractVolumeRenderer abstractVolumeRenderer, SampledAxis sampledAxis, SampleView sampleView, SeismicTransform seismicTransform, float scale) {
        super(sampledAxis);
        this.renderer = abstractVolumeRenderer;
        this.cache = sampleView;
        this.processor = seismicTransform;
        this.scale = scale;
    }

    protected Grid2D sampleRow(int i) {
        Grid2D grid2D = (Grid2D) cache.get(i);
        // A missing cache entry returns null, so applyToTrace is never called without a grid.
        if (grid2D == null) {
            return null;
        }
        return processor.applyToTrace(scale, axis.valueAt(i), grid2D);
    }

    @Override
    protected Object valueAt(int i) {
        return sampleRow(i);
    }
}
