package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Calls {@link RockPanel#setRefreshing(boolean)} with {@code false} on every property change.
 */
class PropertyRefreshListener implements PropertyChangeListener {

    final RockPanel owner;

    PropertyRefreshListener(RockPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        owner.refresh(false);
    }

}
