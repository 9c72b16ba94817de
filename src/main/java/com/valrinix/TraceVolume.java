/*
 * Volume3D whose traces are one row of the synthetic attribute arrays held by a VolumeTraceCache.
 * Its axes come from the given SampleSource. The synthetic mode is chosen once, at construction,
 * from whether the provider's volume set is low-frequency.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;

public class TraceVolume extends Volume3D {
    private final VolumeTraceCache volumeProvider;
    private final int traceIndex;
    private CellAttribute synthMode;

    public TraceVolume(GeoReference location, int traceIndex, VolumeTraceCache volumeProvider, SampleSource source) {
        super(location, source.getPrimaryAxis(), source.getSecondaryAxis(), source.getTertiaryAxis(), SentinelBase.DEFAULT);
        this.traceIndex = traceIndex;
        this.volumeProvider = volumeProvider;
        // Read only here, so a later change to the volume set's low-frequency flag does not switch
        // the mode of an existing volume.
        this.synthMode = volumeProvider.getVolumeSet().isLowFrequency() ? CellAttribute.LFModePPSynthetics : CellAttribute.RelModePPSynthetics;
    }

    @Override
    public Grid2D getTrace(int x, int y) {
        // z index 0 is always requested, and traceIndex picks the row. A null array from the cache
        // gives a null trace, and a traceIndex past the rows throws.
        double[][] synthValues = this.volumeProvider.getCellAttributeArray(x, y, 0, this.synthMode);
        return synthValues == null ? null : DoubleArraySample1D.fromValues(this.origin, this.step, synthValues[this.traceIndex]);
    }
}
