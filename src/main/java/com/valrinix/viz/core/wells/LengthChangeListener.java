/*
 * Copies a changed kelly bushing length from a property event into the panel's model, unless the
 * panel is already updating.
 */
package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jscience.physics.quantities.Length;

class LengthChangeListener implements PropertyChangeListener {
    final WellEditorPanel this_;

    LengthChangeListener(WellEditorPanel this_) {
        this.this_ = this_;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Skipping while updating stops values the panel sets itself from being written back into
        // the model.
        if (this_.updating) return;
        // The event's new value must be a Length, or the cast throws.
        WellEditorPanel.getModel(this_).setKellyBushingLength((Length) evt.getNewValue());
    }
}
