/*
 * Presents a grid of traces as a 3D volume. The axes and process go to the Volume3D constructor,
 * and each trace request is answered by the grid cell at the same inline and crossline indices.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.SeismicProcess2;

/** A volume of the filter's (TimeFrequencyDenoiseFilter's) axes whose traces are the cells of a grid of its traces. */
class DelegatingVolume3D extends Volume3D {
    final TimeFrequencyDenoiseFilter owner;
    private final SeriesSource traces;

    DelegatingVolume3D(TimeFrequencyDenoiseFilter owner, GeoReference space, Series inlines, Series crosslines, Series samples,
            SeismicProcess2 process, ScaledSampleGrid traces) {
        super(space, inlines, crosslines, samples, process);
        this.owner = owner;
        this.traces = traces;
    }

    @Override
    public Grid2D getTrace(int inline, int crossline) {
        // The grid's cells must be Grid2D traces, and valid indices are whatever the grid accepts.
        return (Grid2D) traces.valueAt(inline, crossline);
    }
}
