package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.util.ObservableValue;

import java.util.Collections;
import java.util.List;

/**
 * Whether a horizon's picks are being erased (its eraser button); leaving erase mode switches it off.
 * A session tool (ModelNode): the eraser button selects it in the session, which switches the other tools off.
 */
public class HorizonEraseState implements ModelNode {
    /**
     * Starts FALSE, so a horizon opens outside erase mode.
     */
    final ObservableValue erasing = ObservableValue.ofValue(Boolean.FALSE);

    public ObservableValue eraseFlag() {
        return erasing;
    }

    /** eraseFlag, as the horizon panel's eraser button binds it. */
    public ObservableValue getValueProperty() {
        return erasing;
    }

    public String getName6() {
        // The node's name is the observable value's name.
        return erasing.name;
    }

    /** The eraser has no sub-actions. */
    public List getItems() {
        // Empty, not null, unlike WellEditSwitch.
        return Collections.emptyList();
    }
}
