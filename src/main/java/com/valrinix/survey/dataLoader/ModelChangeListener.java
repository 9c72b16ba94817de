/*
 * Forwards every property change, whatever its name or values, to the owning HeaderChooserPanel's
 * validateAndRefresh; the event itself is never read.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeListener implements PropertyChangeListener {

    final HeaderChooserPanel owner;

    ModelChangeListener(HeaderChooserPanel headerchooserpanel1) {

        owner = headerchooserpanel1;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        owner.validateAndRefresh();
    }
}
