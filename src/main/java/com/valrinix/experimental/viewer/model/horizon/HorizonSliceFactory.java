/*
 * Produces one data volume per index of a series. It takes the layer at that index from a sampled
 * slice set and asks the owning horizon to convert it, using the stored geometry mapping, seismic
 * transform and unit range.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;

class HorizonSliceFactory extends CachedSeries
{
    final SampledVolume                sliceSet;
    final Mapping       geometry;
    final SeismicTransform              sampler;
    final SeismicUnit              range;
    final Horizon          owner;

    HorizonSliceFactory(Horizon h0, Series I0, Series C0, Series d0, SeismicUnit u0, SampledVolume vs0, Mapping cs0, SeismicTransform s0, SeismicUnit r1)
    {
        super(I0, C0, d0, u0);
        owner = h0;
        sliceSet = vs0;
        geometry = cs0;
        sampler = s0;
        range = r1;
    }

    /**
     * Hook that CachedSeries calls for one index, for example index 2 converts the third layer of
     * sliceSet.
     */
    @Override
    protected DataVolume compute(int unitIndex)
    {
        // The unit index is used directly as the layer position, so the series and the slice set's
        // layers must be in the same order.
        DataVolume slice = (DataVolume)sliceSet.getLayers().get(unitIndex);
        return owner.convertData(slice, geometry, sampler, range);
    }
}
