/*
 * Forwards each action event to InsightApplication.accessSelectPreviousOption with the owner
 * application, passing its model's current option and option list as they are when the event
 * arrives.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppActionListener implements ActionListener {

    final InsightApplication owner;

    AppActionListener(InsightApplication owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InsightApplication.accessSelectPreviousOption(this.owner, this.owner.model.currentOption, this.owner.model.optionList);
    }
}
