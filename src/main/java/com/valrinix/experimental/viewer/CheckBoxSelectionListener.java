package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Copies the editor's check box state into the enabled value of the VolumeItems held by the
 * editor's memento holder. When VolumeExportPanel.debugMode is set, only the first item is
 * updated.
 */
class CheckBoxSelectionListener implements ActionListener {

    final ToggleRowEditor checkBox;

    CheckBoxSelectionListener(ToggleRowEditor checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flag9 = VolumeExportPanel.debugMode;

        // Every listed item must be a VolumeItem or the loop's cast fails.
        for (VolumeItem item : (List<VolumeItem>) checkBox.getMementoHolder().getItems()) {
            item.enabled.setValue(ToggleRowEditor.getCheckBox(checkBox).isSelected());
            if (flag9) break;
        }
    }
}
