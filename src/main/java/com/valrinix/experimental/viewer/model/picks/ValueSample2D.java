/*
 * Presents row 0 of a 2D pick sample as a float trace on the given axis. Each sample index reads
 * the ParabolicCurve at (0, index) and reports its extremum.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

/**
 * Traza con el extremo de cada curva de la primera fila de una muestra 2D.
 */
class ValueSample2D extends AbstractTrace {

    final UpdatableGenericSample2D sample;

    /** Propietario. */
    final SampleIndexer owner;

    ValueSample2D(SampleIndexer owner,
                         SampledAxis sampleAxis,
                         RMOTypeName sampleTypeName,
                         UpdatableGenericSample2D sample) {
        super(sampleAxis, sampleTypeName);
        this.owner = owner;
        this.sample = sample;
    }

    @Override
    public float getFloat(int sample) {
        final ParabolicCurve curve = (ParabolicCurve) this.sample.valueAt(0, sample);
        // An empty cell reads as Float.NaN rather than a number, so index 12 with no curve gives
        // NaN.
        return curve == null ? Float.NaN : curve.getExtremum();
    }
}
