/*
 * A 3D volume whose traces are fetched when asked for. getTrace passes the owning factory, the
 * inherited thirdAxis, the file view, the result sample and both grid indices to
 * VolumeProductFactory2.traceDataOf.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.Volume3D;

/**
 * Volumen 3D cuyas trazas se obtienen a través de la fábrica propietaria.
 */
class Volume3DTraceView extends Volume3D {

    /** Vista actual sobre el archivo. */
    final VolumeView traceFile;

    /** Muestra resultante. */
    final UpdatableGenericSample2D sample;

    /** Fábrica de productos RMO. */
    final VolumeProductFactory2 owner;

    Volume3DTraceView(VolumeProductFactory2 owner, GeoReference geoReference, Series lineSample, Series gridSample,
                      Series sequence, RMOTypeName productTypeName, VolumeView traceFile, UpdatableGenericSample2D sample) {
        super(geoReference, lineSample, gridSample, sequence, productTypeName);
        this.owner = owner;
        this.traceFile = traceFile;
        this.sample = sample;
    }

    /** {@inheritDoc} */
    @Override
    public Grid2D getTrace(final int gridLine, final int extGridLine) {
        // Unlike LineTraceView, which passes 0 and its own stored axis, this view passes both
        // indices from the caller and the inherited thirdAxis.
        return VolumeProductFactory2.traceDataOf(owner, thirdAxis, traceFile, sample, gridLine, extGridLine);
    }
}
