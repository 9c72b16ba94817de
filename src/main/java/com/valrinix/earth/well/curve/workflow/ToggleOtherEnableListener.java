package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener implementation that toggles the enabled state of the
 * input components.
 */
class ToggleOtherEnableListener implements ActionListener {
    /**
     * The form which owns the listener.
     */
    final CrossPlotProcessBuilder owner;

    ToggleOtherEnableListener(CrossPlotProcessBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        CrossPlotProcessBuilder.getAuxCurveSelector(owner).setEnabled(
                CrossPlotProcessBuilder.getBottomCheckBox(owner).isSelected());
        CrossPlotProcessBuilder.getBottomLabel(owner).setEnabled(
                CrossPlotProcessBuilder.getBottomCheckBox(owner).isSelected());
    }
}
