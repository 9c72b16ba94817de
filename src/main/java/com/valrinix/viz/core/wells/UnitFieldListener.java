/*
 * Stores the UnitField carried as an event's new value as the model's checkshot time field,
 * skipping events while the editor is updating; a new value of another type throws
 * ClassCastException.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.fileio.UnitField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UnitFieldListener implements PropertyChangeListener {
    final WellEditorPanel editor;

    UnitFieldListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (editor.updating) {
            return;
        }
        WellEditorPanel.getModel(this.editor).setCheckshotTimeField((UnitField)evt.getNewValue());
    }
}
