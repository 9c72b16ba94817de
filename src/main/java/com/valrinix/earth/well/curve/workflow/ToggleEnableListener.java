package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener implementation that toggles the enabled state of the
 * input components.
 **/
class ToggleEnableListener implements ActionListener {
    /**
     * The form which owns the listener.
     **/
    final CrossPlotProcessBuilder owner;

    ToggleEnableListener(CrossPlotProcessBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        CrossPlotProcessBuilder.getZCurveSelector(owner).setEnabled(
                CrossPlotProcessBuilder.getTopCheckBox(owner).isSelected());
        CrossPlotProcessBuilder.getTopLabel(owner).setEnabled(
                CrossPlotProcessBuilder.getTopCheckBox(owner).isSelected());
    }
}
