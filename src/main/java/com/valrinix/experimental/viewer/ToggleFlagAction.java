/*
 * Calls toggleFlagO on the application's model each time the action fires, ignoring the event's
 * details.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagAction implements ActionListener {
    final InsightApplication application;

    ToggleFlagAction(final InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(final ActionEvent paramActionEvent) {
        this.application.model.toggleFlagO();
    }
}
