package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;

/** A store's lines holding the run's synthetic traces of one trace index (the 2D counterpart of TraceVolume). */
class IndexedTrace extends DerivedLineSet {
    IndexedTrace(SeismicLineStore lines, int traceIndex, VolumeTraceCache provider) {
        // Low-frequency volume sets take the LF-mode synthetics, others the relative-mode ones;
        // this is chosen once, at construction.
        super(lines, provider.getVolumeSet().isLowFrequency() ? CellAttribute.LFModePPSynthetics : CellAttribute.RelModePPSynthetics, provider, traceIndex, CurveProvider.defaultInstance);
    }
}
