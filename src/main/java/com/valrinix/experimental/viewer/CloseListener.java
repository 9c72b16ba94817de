package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the current session: after asking about unsaved work, an empty view is shown. */
class CloseListener implements ActionListener {
    final InsightApplication application;

    CloseListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The reopen call does the asking and the reset. This listener only forwards the menu
        // action.
        InsightApplication.accessReopenSession(application);
    }
}
