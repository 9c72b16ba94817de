/*
 * Switches the edited well's bore to straight on an action event, then refreshes the editor; the
 * model is set first so the refresh shows the new bore, and nothing happens while the editor is
 * updating.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.well.WellBore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StraightBoreListener implements ActionListener {
    final WellEditorPanel editor;

    StraightBoreListener(WellEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (editor.updating) {
            return;
        }
        WellEditorPanel.getModel(this.editor).setWellbore(WellBore.straight);
        WellEditorPanel.refreshFromOwner(this.editor);
    }
}
