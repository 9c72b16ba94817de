package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.util.ObservableValue;

import java.util.List;

/** Whether a horizon's picks are being erased (its eraser button); leaving erase mode switches it off. */
public class HorizonEraseState implements ModelNode {
    final ObservableValue erasing = ObservableValue.ofValue(Boolean.FALSE);

    public ObservableValue eraseFlag() {
        return erasing;
    }

    /** eraseFlag, as the horizon panel's eraser button binds it. */
    public ObservableValue getValueProperty() {
        return erasing;
    }

    /** As a session tool (the horizon's erase action selects it): no name or items of its own. */
    public String getName6() {
        return null;
    }

    public List getItems() {
        return null;
    }
}
