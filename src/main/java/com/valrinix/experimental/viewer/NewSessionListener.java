package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The file menu's new-session item: after the unsaved work is confirmed, drops the open session and
 * shows an empty one.
 */
class NewSessionListener implements ActionListener {
    final InsightApplication application;

    NewSessionListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Confirming unsaved work is left to this call. The event's source and command are
        // ignored.
        InsightApplication.accessReopenSession(application);
    }
}
