package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The 3-D volume of the product's 4-D volume at the W value its slice settings step to. */
class SliceValueSource extends Thunk {
    final Volume4DProduct product;
    final SliceSettings settings;

    SliceValueSource(Volume4DProduct product, ChangeSource[] inputs, SliceSettings settings) {
        super(inputs);
        this.product = product;
        this.settings = settings;
    }

    @Override
    protected Object compute() {
        Volume4D volume = (Volume4D) product.getCurrentValue();
        Float w = (Float) settings.step.getValue();
        return volume == null || w == null ? null : volume.getSliceAt(w);
    }
}
