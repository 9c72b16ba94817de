/*
 * Window listener that asks the application before quitting. If the user confirms, it saves the
 * layout and exits.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowCloseListener extends WindowAdapter {
    final InsightApplication application;

    MainWindowCloseListener(InsightApplication insightApplication) {
        super();
        application = insightApplication;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // The save-and-exit path runs only when quitPrompt returns true. A false answer returns
        // with nothing saved.
        if (application.quitPrompt())
            InsightApplication.accessSaveLayoutAndExit(application);
    }
}
