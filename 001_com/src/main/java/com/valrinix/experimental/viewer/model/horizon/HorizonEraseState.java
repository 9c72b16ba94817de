package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;

/** Whether a horizon's picks are being erased (its eraser button); leaving erase mode switches it off. */
public class HorizonEraseState {
    final ObservableValue erasing = ObservableValue.ofValue(Boolean.FALSE);

    public ObservableValue eraseFlag() {
        return erasing;
    }

    /** eraseFlag, as the horizon panel's eraser button binds it. */
    public ObservableValue getValueProperty() {
        return erasing;
    }
}
