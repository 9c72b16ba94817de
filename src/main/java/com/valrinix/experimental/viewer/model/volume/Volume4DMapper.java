/*
 * Maps each Volume4D to a wrapped value. The resolver's root looks up the settings for the
 * volume's data range, and their value source is mapped through a Volume4DSliceMapper bound to
 * this mapper and that volume.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.ValueWrapper;

import fj.F;

class Volume4DMapper implements F<Volume4D, ValueWrapper> {

    final ProductSettingsResolver root;

    Volume4DMapper(ProductSettingsResolver resolver) {
        this.root = resolver;
    }

    public ValueWrapper mapVolume(final Volume4D d) {
        return root.root.getSettingsFor(d.getDataRange()).valueSource.map(new Volume4DSliceMapper(this, d));
    }

    @Override
    public ValueWrapper f(final Volume4D d) {
        return mapVolume(d);
    }
}
