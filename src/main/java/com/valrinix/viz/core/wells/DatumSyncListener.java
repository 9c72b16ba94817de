/*
 * Copies the unit field of the editor's deviations TVD field into the model's deviation TVD
 * setting on any watched property change; the event itself is ignored, and nothing happens while
 * the editor is updating.
 */
package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DatumSyncListener implements PropertyChangeListener {
    final WellEditorPanel editor;

    DatumSyncListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (this.editor.updating) {
            return;
        }
        WellEditorPanel.getModel(this.editor).setDeviationTVDField(WellEditorPanel.getDeviationsTvdField(this.editor).getUnitField());
    }
}
