/*
 * Writes the DepthDatum2 carried as an event's new value into the model's checkshot datum,
 * skipping events while the editor is updating; a new value of any other type throws
 * ClassCastException.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.location.timedepth.DepthDatum2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TimeDepthListener implements PropertyChangeListener {
    final WellEditorPanel editor;

    TimeDepthListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (this.editor.updating) {
            return;
        }
        WellEditorPanel.getModel(this.editor).setCheckshotDatum((DepthDatum2)evt.getNewValue());
    }
}
