/*
 * Refreshes the owner's model on every property change it hears, whatever the property or the new
 * value. It gets the model through the static VolumeSettingsPanel2.getModel accessor.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefreshListener4 implements PropertyChangeListener {

    final VolumeSettingsPanel2 owner;

    PropertyRefreshListener4(VolumeSettingsPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        VolumeSettingsPanel2.getModel(owner).refresh();
    }

}
