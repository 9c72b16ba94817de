/*
 * Any property change on the watched object makes the owner's column fire a state-changed event,
 * whatever the property or value.
 */
package com.valrinix;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener implements PropertyChangeListener {
    final SelectionSource owner;

    RefreshListener(SelectionSource owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        owner.column.fireStateChanged();
    }
}
