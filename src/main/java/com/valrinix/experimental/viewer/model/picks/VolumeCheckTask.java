/*
 * A dependency-tracked action that builds a HorizonSource through
 * GatherSampleProduct.buildSourceOf, using the owner's x-map cache and dirtyX state with a null
 * second argument. It does so only when a volume product is selected.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.HorizonSource;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class VolumeCheckTask extends ActionBase {

    /** Producto propietario. */
    final GatherSampleProduct owner;

    VolumeCheckTask(final GatherSampleProduct owner, final ChangeSource[] dependencies) {
        super(dependencies);
        this.owner = owner;
    }

    protected HorizonSource check() {
        // When no volume is selected the result is null. A non-null value that is not a
        // VolumeProduct throws ClassCastException.
        final VolumeProduct volume = (VolumeProduct) owner.volumeParam.getValue();
        return volume == null ? null : GatherSampleProduct.buildSourceOf(owner, null,
                (Map) owner.xMapCache.getValue(), owner.dirtyX);
    }

    @Override
    protected HorizonSource compute() {
        return check();
    }
}
