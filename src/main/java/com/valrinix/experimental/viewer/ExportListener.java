/*
 * Toggles a flag on the application's model each time the action fires, using the application
 * reference supplied at construction and nothing else.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the application's model.
 */

class ExportListener implements ActionListener {

    final InsightApplication application;

    ExportListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    		application.model.toggleFlagN();
		}
}
