/*
 * Forwards every property change event, whatever its name or values, to the owning
 * HeaderChooserPanel's refreshDisplay.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener2 implements PropertyChangeListener {
    final HeaderChooserPanel owner;

    RefreshListener2(HeaderChooserPanel outer) {
        this.owner = outer;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        this.owner.refreshDisplay();
    }
}
