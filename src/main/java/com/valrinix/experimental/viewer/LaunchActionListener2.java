/*
 * Menu or button handler that starts a 3D volume export: each action creates a new
 * Volume3DExporter and passes it the application's content panel and model.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchActionListener2 implements ActionListener {
    final InsightApplication app;

    LaunchActionListener2(InsightApplication app) {
        this.app = app;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        new Volume3DExporter().startExport(this.app.contentPanel, this.app.model);
    }
}
