package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that enables or disables the combo boxes based upon
 * the input radio group.
 **/
class RadioModeListener implements ActionListener {
    final CurveCreatorWorkflow owner;

    RadioModeListener(CurveCreatorWorkflow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        // set the select mode
        if (owner.wellRadio.isSelected()) {
            owner.wellNameCombo.setEnabled(true);
            owner.curveNameCombo.setEnabled(false);
            if (WellCurveWorkflowClass.stopFlag == 0) return;
        }

        if (owner.curveRadio.isSelected()) {
            owner.wellNameCombo.setEnabled(false);
            owner.curveNameCombo.setEnabled(true);
        }
    }
}
