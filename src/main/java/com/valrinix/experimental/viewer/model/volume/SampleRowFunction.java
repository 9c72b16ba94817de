/*
 * A lazy series of grids at one fixed map position (x, y). Each index i becomes an axis value,
 * cast to float and passed as the last argument to the sampler's getSample, along with the fixed
 * SeismicUnit and SeismicKind.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;

class SampleRowFunction extends IndexedSeries {
    final float x;
    final float y;
    final SeismicUnit geometry;
    final SeismicKind settings;
    final Volume4DSampler2 sampler;


    SampleRowFunction(Volume4DSampler2 volume4DSampler2, SampledAxis sampledAxis, float f, float f2, SeismicUnit seismicUnit, SeismicKind seismicKind) {
        super(sampledAxis);
        this.sampler = volume4DSampler2;
        this.x = f;
        this.y = f2;
        this.geometry = seismicUnit;
        this.settings = seismicKind;
    }


    protected Grid2D sampleRow(int i) {
        // This method keeps no result of its own, so each call asks the sampler again.
        return sampler.getSample(x, y, geometry, settings, (float) axis.valueAt(i));
    }

    @Override
    protected Object valueAt(int i) {
        return sampleRow(i);
    }
}
