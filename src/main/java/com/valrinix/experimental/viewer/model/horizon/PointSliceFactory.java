/*
 * Produces one data volume per index of a series. It reads the value at that index from the
 * thickness series, asks the owning horizon for the surface at that value within the unit range,
 * and wraps the surface in a PointSampler that uses the offsets series and SeismicKind.ZERO_VALUE.
 * Unlike the density slice factory, it does not reshape the surface before sampling.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

class PointSliceFactory extends CachedSeries
{
    final Series     thicknesses;
    final SeismicUnit   range;
    final Series     offsets;
    final SeismicLine    point;
    final Horizon          owner;

    PointSliceFactory(Horizon h0, Series I0, Series C0, Series d0, SeismicUnit u0, Series it0, SeismicUnit r0, Series t0,
                      SeismicLine pt)
    {
        super(I0, C0, d0, u0);
        owner = h0;
        thicknesses = it0;
        range = r0;
        offsets = t0;
        point = pt;
    }

    @Override
    protected DataVolume compute(int unitIndex)
    {
        float offset = thicknesses.floatAt(unitIndex);
        Surface surface = owner.getSurface(range, offset);

        // When the horizon has no surface at this value, this index yields null instead of a
        // volume.
        if (surface == null)
            return null;
        else
            return new PointSampler(this, SeismicKind.ZERO_VALUE, offsets, range, surface);
    }
}
