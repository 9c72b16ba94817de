/*
 * Action listener that builds the model for its ModelSetupPanel on each action and discards any
 * Exception thrown, so a failed build leaves no message and no stack trace.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuietActionListener implements ActionListener {

    final ModelSetupPanel owner;

    /**
     * @param owner The model setup panel.
     */
    QuietActionListener(ModelSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            ModelSetupPanel.buildModelFor(owner);
        } catch(Exception e) {
        }
    }
}
