package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.Volume2DLine;

/**
 * Línea 2D cuyas trazas se obtienen a través de la fábrica propietaria.
 */
class LineTraceView extends Volume2DLine {

    /** Eje que se pasa a la fábrica al leer trazas. */
    final Series gridLine;

    /** Vista actual sobre el archivo. */
    final VolumeView traceFile;

    /** Muestra resultante. */
    final UpdatableGenericSample2D sample;

    /** Fábrica. */
    final VolumeProductFactory2 owner;

    LineTraceView(VolumeProductFactory2 owner, SeismicLine geometry, Series lineSample, Series gridSample,
                  RMOTypeName productTypeName, Series gridLine, VolumeView traceFile, UpdatableGenericSample2D sample) {
        super(geometry, lineSample, gridSample, productTypeName);
        this.owner = owner;
        this.gridLine = gridLine;
        this.traceFile = traceFile;
        this.sample = sample;
    }

    @Override
    public Grid2D getTrace(final int gridTrace) {
        return VolumeProductFactory2.traceDataOf(owner, gridLine, traceFile, sample, 0, gridTrace);
    }
}
