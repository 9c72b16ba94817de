package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** Session menu: opens the most recent session of the recent menu shown now (the project's, or the one without a project). */
class RecentSessionListener implements ActionListener {
    final InsightApplication application;

    RecentSessionListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With an active session this reads openAction's items, otherwise saveAction's; both lists
        // hold path strings.
        List items = (application.getActiveSession() != null ? application.openAction : application.saveAction).getItems();
        // An empty menu does nothing.
        if (!items.isEmpty()) {
            // Index 0 is taken as the most recent entry.
            application.openFilePath((String) items.get(0));
        }
    }
}
