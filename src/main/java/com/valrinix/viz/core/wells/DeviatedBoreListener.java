/*
 * Switches the edited well's bore to deviated on an action event, then asks the editor to refresh
 * from its owner so the widgets follow the changed model; the event is ignored while the editor is
 * updating.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.well.WellBore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviatedBoreListener implements ActionListener {
    final WellEditorPanel editor;

    DeviatedBoreListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (editor.updating) {
            return;
        }
        WellEditorPanel.getModel(this.editor).setWellbore(WellBore.deviated);
        WellEditorPanel.refreshFromOwner(this.editor);
    }
}
