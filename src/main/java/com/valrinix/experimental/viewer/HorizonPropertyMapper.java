/*
 * A chained binding from a wrapped Horizon value to that horizon's productHolder, so the binding
 * exposes the product holder of the horizon the source holds. createChild casts its argument, so a
 * non-Horizon value raises ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class HorizonPropertyMapper extends ChainedBinding {
    final HorizonSettingsPage owner;
    HorizonPropertyMapper(HorizonSettingsPage page, ValueWrapper source) {
        super(source);

        // Capture inputs
        owner = page;
    }

    protected ObservableValue getPropertyOf(Horizon ho) {
        return ho.productHolder;
    }

    @Override
    protected ObservableValue createChild(Object ho) {
        return getPropertyOf((Horizon)ho);
    }
}
