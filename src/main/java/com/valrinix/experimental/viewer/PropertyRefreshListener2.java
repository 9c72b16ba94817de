/*
 * Calls refresh on its target for every property change event, whatever property or values
 * changed.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefreshListener2 implements PropertyChangeListener {
    final com.valrinix.experimental.Refreshable target;

    PropertyRefreshListener2(final com.valrinix.experimental.Refreshable target) {
        this.target = target;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        this.target.refresh();
    }
}
