/*
 * Gives a 2D line-gather volume a per-position trace lookup. getTrace4 takes the range that
 * sampleSource holds at index y and extracts a sub-volume from this gather view through
 * ArrayOperations.getFromVolume, using the CONSTANT_I function factory. It then returns trace x of
 * that volume as a Grid2D. It returns null when no volume can be extracted, so callers must handle
 * a missing trace.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

class GatherSampleView extends Volume2DLineGathers {

    final Series sampleSource;
    final VolumeExportPanel owner;

    GatherSampleView(VolumeExportPanel owner, SeismicLine line, Series primary, Series secondary, Series tx, CurveProvider periodic, Series sampleSource) {
        super(line, primary, secondary, tx, periodic);
        this.owner = owner;
        this.sampleSource = sampleSource;
    }

    @Override
    public Grid2D getTrace4(int x, int y) {
        DataVolume volume = ArrayOperations.getFromVolume(
            this,
            sampleSource.getRangeAt(y),
            FunctionFactories.CONSTANT_I);
        if (volume == null) {
            return null;
        }
        return (Grid2D) volume.getTrace(x);
    }

}
