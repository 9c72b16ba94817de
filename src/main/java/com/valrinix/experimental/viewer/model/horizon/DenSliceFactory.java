/*
 * Produces one data volume per index of a series. It reads that index's thickness, asks the owning
 * horizon for the surface at that thickness within the given unit range, reshapes the surface with
 * the axis combiner, and wraps the result in an AmplitudeSampler that reads the density and weight
 * series.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

class DenSliceFactory extends CachedSeries
{
    final Series     thicknesses;
    final SeismicUnit   range;
    final AxisSpec    combiner;
    final Series     densities;
    final Series     weights;
    final Horizon owner;

    DenSliceFactory(Horizon h0, Series I0, Series C0, Series d0, SeismicUnit a1, Series t0, SeismicUnit r0,
                    AxisSpec axis, Series density, Series w0)
    {
        super(I0, C0, d0, a1);
        owner = h0;
        thicknesses = t0;
        range = r0;
        combiner = axis;
        densities = density;
        weights = w0;
    }

    /**
     * Hook that CachedSeries calls for a single index, for example the volume at index 3 is built
     * from thicknesses.floatAt(3).
     */
    @Override
    protected DataVolume compute(int lineIndex)
    {
        float thickness = thicknesses.floatAt(lineIndex);
        Surface surface = owner.getSurface(range, thickness);

        // When the horizon has no surface for this thickness, no volume is produced for this index
        // and null is returned instead.
        if (surface == null)
            return null;

        // The combiner is applied before sampling, so the sampler always sees the combined surface
        // and never the raw one.
        surface = combiner.apply(surface);
        return new AmplitudeSampler(this, densities, weights, range, surface);
    }
}
