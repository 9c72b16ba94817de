/*
 * Swing action listener that hands each action event it receives to the wrapped scale panel,
 * asking it to update its scale.
 */
package com.valrinix.log.ui.fluid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final TrackScalePanel scalePanel;

    ActionForwarder(final TrackScalePanel scalePanel) {
        this.scalePanel = scalePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.scalePanel.updateScale();
    }
}
