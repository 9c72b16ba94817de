/*
 * On an action, hands the target and the panel to VolumeSettingsPanel.handleClose, then clears the
 * owner's section and title options.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PanelResetListener implements ActionListener {
    final WellDataModel target;
    final JPanel panel;
    final VolumeSettingsPanel owner;

    PanelResetListener(VolumeSettingsPanel owner, WellDataModel target, JPanel panel) {
        this.owner = owner;
        this.target = target;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        VolumeSettingsPanel.handleClose(owner, target, panel);
        // The options are cleared after handleClose, so handleClose still sees their earlier
        // values.
        owner.sectionOption.setValue(false);
        owner.titleOption.setValue(false);
    }
}
