package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener implementation that adds a new row to the
 * point input grid.
 **/
class AddProcessListener implements ActionListener {
    /**
     * The form which owns the listener.
     **/
    final CrossPlotProcessBuilder owner;

    AddProcessListener(CrossPlotProcessBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        CrossPlotProcessBuilder.getCurveRows(owner).add(
                new CurvePanel(owner));
        CrossPlotProcessBuilder.refreshRows(owner);
    }
}
