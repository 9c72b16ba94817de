/*
 * Merges two layered volumes into one cached series, layer by layer. For each index it takes the
 * layer from the owner's source processor and the layer from the secondary volume. If one of them
 * is null, it returns the other one. If both exist, it wraps them in a FallbackSampler.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;

class CombinedSliceProvider extends CachedSeries {
    final SampledVolume secondarySource;
    final ProcessorMapper owner;

    CombinedSliceProvider(ProcessorMapper owner1, SampledVolume primary1, SampledVolume secondary1) {
        super(primary1);
        owner = owner1;
        secondarySource = secondary1;
    }

    @Override
    protected DataVolume compute(int i) {
        DataVolume primary = (DataVolume) owner.sourceProcessor.getLayers().get(i);
        DataVolume secondary = (DataVolume) secondarySource.getLayers().get(i);
        // When both layers are null, this branch returns the null secondary layer, so the merged
        // layer is also null.
        if (primary == null) {
            return secondary;
        } else if (secondary == null) {
            return primary;
        } else {
            return new FallbackSampler(this, primary, primary, secondary);
        }
    }
}
