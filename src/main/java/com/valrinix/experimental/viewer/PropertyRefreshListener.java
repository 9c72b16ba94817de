/*
 * Calls the owner panel's onShow on each property change, ignoring the property name and values.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards every property change to the owner panel.
 */
class PropertyRefreshListener implements PropertyChangeListener {
    final BaseViewerPanel owner;

    PropertyRefreshListener(BaseViewerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        owner.onShow();
    }
}
