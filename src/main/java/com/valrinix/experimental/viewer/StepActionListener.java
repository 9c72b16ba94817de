/*
 * Calls rebuildItems on the owning AbstractCurvePanel for each action event, whatever its command.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepActionListener implements ActionListener {
    final AbstractCurvePanel owner;

    StepActionListener(AbstractCurvePanel owner1) {
        owner = owner1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.rebuildItems();
    }
}
