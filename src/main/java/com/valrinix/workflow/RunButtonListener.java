/*
 * Handles clicks on the RunPanel's button by calling stop, which cancels the panel's background
 * runner; starting is done separately through RunPanel.run.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunButtonListener implements ActionListener {
    final RunPanel runPanel;

    RunButtonListener(RunPanel runPanel) {
        super();
        this.runPanel = runPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        runPanel.stop();
    }
}
