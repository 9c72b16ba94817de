package com.valrinix.experimental.viewer;

import com.valrinix.viz.captaincook.viewer.RecentItemHandler;

import java.io.File;

/**
 * Opens a session chosen from the recent sessions menu that is shown while no project is open
 * (the application's other recent menu, {@link FileOpener}, serves an open project).
 */
class SaveActionHandler implements RecentItemHandler {

    final InsightApplication app;

    SaveActionHandler(InsightApplication app) {
        this.app = app;
    }

    @Override
    public boolean confirmItem(String path) {
        // The result of the open is the confirmation, so a failed open reports false.
        return app.openFilePath(path);
    }

    @Override
    public boolean isAvailable(String path) {
        File file = new File(path);
        // A file that is missing or unreadable makes the item unavailable.
        return file.exists() && file.canRead();
    }
}
