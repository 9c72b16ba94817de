/*
 * Shows a lazily created SeismicViewerFactory monitor. The first action builds it from the
 * application's frame and model, registers a close handler on its dialog and stores it on the
 * application; later actions reuse the stored monitor.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowActionListener implements ActionListener {

    final InsightApplication application;

    ShowWindowActionListener(final InsightApplication view) {
        application = view;
    }

    // ActionListener

    @Override
    public void actionPerformed(final ActionEvent event) {
        SeismicViewerFactory monitor = InsightApplication.accessMonitor(application);
        if (monitor == null) {
            monitor = new SeismicViewerFactory(application.frame, application.model);
            monitor.dialog.addWindowListener(new WindowCloseHandler(this));
            InsightApplication.accessSetMonitor(application, monitor);
        }
        monitor.show();
    }
}
