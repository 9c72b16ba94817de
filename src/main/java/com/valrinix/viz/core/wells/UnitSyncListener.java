/*
 * Pushes the unit field of the editor's deviations MD field into the model's deviation MD setting
 * on any watched property change; the event is ignored, and nothing happens while the editor is
 * updating.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.fileio.UnitField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UnitSyncListener implements PropertyChangeListener {
    final WellEditorPanel editor;

    UnitSyncListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (this.editor.updating) {
            return;
        }
        UnitField uf = WellEditorPanel.getDeviationsMdField(this.editor).getUnitField();
        WellEditorPanel.getModel(this.editor).setDeviationMDField(uf);
    }
}
