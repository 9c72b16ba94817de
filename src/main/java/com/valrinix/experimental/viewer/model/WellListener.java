/*
 * Listener that relays single-marker changes to the owning well view model. updateValue is treated
 * as an addition and removeValue as a removal, each cast to Marker. updateLists ignores the bulk
 * lists it receives.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;

import java.util.List;

class WellListener implements com.valrinix.util.ValueListener {

    final WellViewModel owner;

    WellListener(WellViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void updateLists(List added, List removed) {
    }

    public void onAdd(Marker value) {
        owner.onItemAdded(value);
    }

    public void onRemove(Marker value) {
        owner.onItemRemoved(value);
    }

    @Override
    public void removeValue(Object value) {
        onRemove((Marker) value);
    }

    @Override
    public void updateValue(Object value) {
        onAdd((Marker) value);
    }
}
