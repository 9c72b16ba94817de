/*
 * On an action event, reads the selected export scope and file-name filter from the WellTiePanel's
 * two choices and passes them with the panel to WellTiePanel.runImportWavelet.
 */
package com.valrinix;

import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final WellTiePanel owner;

    SaveActionListener(WellTiePanel wellTiePanel) {
        owner = wellTiePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both choice values are cast, so a choice holding another type throws ClassCastException
        // before the static call runs.
        WellTiePanel.runImportWavelet(owner, (ExportScope) WellTiePanel.getSourceChoice(owner).getValue(), (FileNameFilter)
                WellTiePanel.getFormatChoice(owner).getValue());
    }
}
