/*
 * Maps a Gather3DProduct to a new Volume3DProduct for the owning VolumeFunctionHolder. Each of the
 * gather's four holders is set to the owner's cached value and passed to the constructor. The
 * product's value holder is bound to the owner's, and its active layer is set from the owner's
 * source range. A null input clears the stored listener and yields null.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

import fj.F;

import javax.swing.event.ChangeListener;

class Volume3DProductMapper implements F{
    Volume3DProductMapper(final VolumeFunctionHolder param0){
        this.owner = param0;
    }

    @Override public Object f(final Object param0){
        return this.createProduct((Gather3DProduct) param0);
    }

    public Volume3DProduct createProduct(final Gather3DProduct param0){
        if (param0 == null) {
            changeListener = null;
            return null;
        } else {
            // Each holder's setValue result is passed as a constructor argument, so all four
            // holders are updated before the product is built.
            final Volume3DProduct product = new Volume3DProduct(
                    param0.getProductContext(),
                    param0.firstHolder.setValue(  VolumeFunctionHolder.getCachedValue(owner)),
                    param0.secondHolder.setValue( VolumeFunctionHolder.getCachedValue(owner)),
                    param0.thirdHolder.setValue(  VolumeFunctionHolder.getCachedValue(owner)),
                    param0.fourthHolder.setValue( VolumeFunctionHolder.getCachedValue(owner)));

            // Overwrites the listener kept for the previous product, so only the latest binding is
            // held here.
            this.changeListener = product.valueHolder.bindListener(this.owner.valueHolder);
            product.activeLayer.setValueNotify(VolumeFunctionHolder.getSource(this.owner).getRange().setValue(NamedRegistryItem.DEFAULT));

            return product;
        }
    }

    private ChangeListener changeListener;

    final VolumeFunctionHolder owner;
}
