/*
 * Builds each layer of a cached series from a lookup function. The layer's axis value is passed to
 * the lookup to get a surface. That surface is transformed through the owner's propagator and then
 * sampled onto the row and column axes. Any layer for which the lookup returns null stays null.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;

class LookupSliceProvider extends CachedSeries {
    final NullableRealFunction lookup;
    final TransformMapper owner;

    LookupSliceProvider(TransformMapper owner1, SampledVolume sampled, NullableRealFunction lookup1) {
        super(sampled);
        owner = owner1;
        lookup = lookup1;
    }

    @Override
    protected DataVolume compute(int i) {
        // layerAxis, rowAxis and columnAxis are not declared here and are read as inherited from
        // CachedSeries, set up from the volume passed to the constructor.
        Surface surface = (Surface) lookup.value(layerAxis.floatAt(i));
        return surface == null ? null : ArrayOperations.sampleSurface(owner.propagator.transformResult(surface), rowAxis, columnAxis);
    }
}
