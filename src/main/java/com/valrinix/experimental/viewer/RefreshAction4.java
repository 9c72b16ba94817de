/*
 * Passes the model's current option and option list to the application's next-option selection
 * each time the action fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction4 implements ActionListener {
    final InsightApplication application;

    RefreshAction4(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        InsightApplication.accessSelectNextOption(application, application.model.currentOption, application.model.optionList);
    }
}
