/*
 * A ChainedBinding that, for each Horizon its source yields, follows that horizon's threshold
 * property; defaultVal is handed to the superclass.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class HorizonValueSelector extends ChainedBinding {
    final HorizonSettingsPage owner;

    HorizonValueSelector(HorizonSettingsPage owner, ValueWrapper source, Double defaultVal) {
        super(source, defaultVal);
        this.owner = owner;
    }

    protected ObservableValue selectValue(Horizon areaModel) {
        return areaModel.thresholdProperty;
    }

    /**
     * The cast means a non-Horizon value throws ClassCastException.
     */
    @Override
    protected ObservableValue createChild(Object o) {
        return selectValue((Horizon) o);
    }
}
