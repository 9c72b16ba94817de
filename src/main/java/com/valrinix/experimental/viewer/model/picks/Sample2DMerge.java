/*
 * Presents two pick samples over the given axes as one 2D sample, with no data copied. Each read
 * returns the ParabolicCurve from the first sample and falls back to the second sample's cell when
 * the first holds null.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

/**
 * Mezcla de dos muestras de picks: devuelve el valor de la primera y, si no lo hay,
 * el de la segunda.
 */
 class Sample2DMerge extends AbstractSample2D {

    final MapSampleMerger mapSampleMerger;

    final UpdatableGenericSample2D sample;

    final UpdatableGenericSample2D fallbackSample;

    Sample2DMerge(final MapSampleMerger mapSampleMerger,
                                 final Series firstSequenceAxis, final Series secondSequenceAxis,
                                 final UpdatableGenericSample2D sample,
                                 final UpdatableGenericSample2D fallbackSample) {
        super(firstSequenceAxis, secondSequenceAxis);
        this.mapSampleMerger = mapSampleMerger;
        this.sample = sample;
        this.fallbackSample = fallbackSample;
    }

    public ParabolicCurve getPick(int offset, int time) {
        final ParabolicCurve currentPick = (ParabolicCurve) sample.valueAt(offset, time);
        // Only null triggers the fallback, so a curve present in the first sample always wins. If
        // (2, 40) is null in the first sample and the fallback holds a curve there, that curve is
        // returned, and if both are null the result is null.
        return currentPick != null ? currentPick : (ParabolicCurve) fallbackSample.valueAt(offset, time);
    }

    @Override
    public Object valueAt(int offset, int time) {
        return getPick(offset, time);
    }
}
