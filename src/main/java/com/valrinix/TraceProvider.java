package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.sample.SampleTrace;

/**
 * Source of the seismic traces of a run: all of them, by index for a cell attribute, or by settings.
 * Line sets (TraceCache) hand out line stores, volume sets (VolumeSet) sampled volumes.
 */
public interface TraceProvider {

    SampleTrace[] allTraces();

    int traceCount();

    SampleTrace traceAt(CellAttribute attribute, int index);

    <T extends SampleTrace> T traceFor(Settings settings);
}
