/*
 * Responds to any property change on a well editor panel by calling importDeviationsFor for that
 * panel with null, ignoring the event contents.
 */
package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ClearListener implements PropertyChangeListener {
    final WellEditorPanel this_;

    ClearListener(WellEditorPanel this_) {
        this.this_ = this_;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        WellEditorPanel.importDeviationsFor(this_, null);
    }
}
