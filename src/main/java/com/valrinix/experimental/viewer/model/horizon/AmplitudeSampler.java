/*
 * Gives each grid node (i, j) a value by evaluating the surface at the i-th entry of the owning
 * factory's densities series and the j-th entry of its weights series.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DerivedSample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

class AmplitudeSampler extends DerivedSample
{

    AmplitudeSampler(DenSliceFactory factory, Series series, Series series1, SeismicUnit seismicunit, Surface surface)
    {
        super(series, series1, seismicunit);
        owner = factory;
        model = surface;
    }

    @Override
    public float sampleAt(int i, int j)
    {
        float r = owner.densities.floatAt(i);
        float z = owner.weights.floatAt(j);
        // The two looked-up values go to the surface as its first and second coordinates, in that
        // order.
        return model.evaluate(r, z);
    }

    final DenSliceFactory owner;
    final Surface model;
}
