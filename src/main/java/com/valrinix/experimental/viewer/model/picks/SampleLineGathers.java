/*
 * Gathers for one 2D line, read from a series source on every call. getGatherByLine reads the
 * source's cell at row 0 and the given grid line and converts that SampleGrid to a DataVolume.
 * getGatherTrace takes one column of that volume.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SampleGrid;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

/**
 * Gathers de una línea 2D cuyos datos se obtienen de una fuente de muestras.
 */
class SampleLineGathers extends Volume2DLineGathers {

    /** Conjunto de datos 2D. */
    final SeriesSource sampleData;

    /** Fábrica de líneas de trazas. */
    final SampleGathersFactory factory;

    SampleLineGathers(SampleGathersFactory factory, SeismicLine line, Series offsetSample, Series sequence,
                      Series frequency, SentinelBase missingDataHandling, SeriesSource sampleData) {
        super(line, offsetSample, sequence, frequency, missingDataHandling);
        this.factory = factory;
        this.sampleData = sampleData;
    }

    @Override
    public DataVolume getGatherByLine(final int gridLine) {
        final SampleGrid sample = (SampleGrid)sampleData.valueAt(0, gridLine);
        // A null cell gives a null gather instead of an exception. A cell that is not a SampleGrid
        // throws ClassCastException.
        return sample == null ? null : sample.toSample();
    }

    @Override
    public Grid2D getGatherTrace(int gridLine, int extGridLine) {
        // The gather is converted again on every call, so reading many traces of one line repeats
        // the same conversion. A null gather gives a null trace.
        final DataVolume sample = getGatherByLine(gridLine);
        return sample == null ? null : sample.getColumn(extGridLine);
    }
}
