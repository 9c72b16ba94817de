/*
 * Handles an action event by calling WellModel3.addPickAtDepthOf to add a pick on the marker
 * handler's owner at the stored scale value; the event itself is ignored.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleAction implements ActionListener {
    final double scale;
    final MarkerMouseHandler owner;

    ScaleAction(MarkerMouseHandler owner, double scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        WellModel3.addPickAtDepthOf(owner.owner, scale);
    }
}
