/*
 * Converts each trace of a source sample view through a transform on demand. valueAt fetches the
 * trace at an index and passes null through; otherwise it applies the transform at that index's
 * axis value, with the stored factor as the second coordinate. The renderer builds this for
 * unit-converted rasters, passing the view's offset as the factor.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;

class ScaledDataSource extends IndexedSeries {
    final SampleView source;
    final SeismicTransform scaler;
    final float factor;
    final AbstractVolumeRenderer owner;

    ScaledDataSource(AbstractVolumeRenderer owner, SampledAxis sampledAxis, SampleView source,
        SeismicTransform scaler, float factor) {
        super(sampledAxis);
        this.owner = owner;
        this.source = source;
        this.scaler = scaler;
        this.factor = factor;
    }

    @Override
    protected Grid2D valueAt(int index) {
        Grid2D trace = (Grid2D) this.source.get(index);
        if (trace == null) {
            return null;
        } else {
            return scaler.applyToTrace(this.axis.valueAt(index),
                this.factor, trace);
        }
    }

}
