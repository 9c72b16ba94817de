/*
 * Starts a sample header export from the application's content panel and model each time its
 * action fires, using a fresh exporter for each event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {
    final InsightApplication app;

    OpenDialogListener(InsightApplication application) {
        app = application;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new SampleHeaderExporter().startExport(app.contentPanel, app.model);
    }
}
