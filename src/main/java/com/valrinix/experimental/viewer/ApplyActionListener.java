/*
 * Forwards each action event to InsightApplication.accessSelectNextOption with the application,
 * passing its model's selection value and option list as read when the event arrives, not at
 * construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final InsightApplication application;

    ApplyActionListener(InsightApplication insightApplication) {
        this.application = insightApplication;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        InsightApplication.accessSelectNextOption(this.application, this.application.model.selectionValue, this.application.model.optionList);
    }
}
