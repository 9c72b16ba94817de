/*
 * Forwards every property change on a ValuePanel to its model, setting the model (with
 * notification) to the panel's current point.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefresher implements PropertyChangeListener {

    final ValuePanel owner;

    PropertyRefresher(ValuePanel owner) {
        this.owner=owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        owner.model.setValueNotify(owner.getPoint());
    }
}
