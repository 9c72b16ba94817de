/*
 * Handles recent-file entries: confirming an entry opens it through the application, and an entry
 * counts as available only if the file exists and is readable and, when a session is active, lies
 * inside that session's folder.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.Project;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.viz.captaincook.viewer.RecentItemHandler;

import java.io.File;

class FileOpener
  implements RecentItemHandler {

  final InsightApplication app;

  FileOpener(InsightApplication app) {
    this.app = app;
  }

  @Override
  public boolean confirmItem(String path) {
    return app.openFilePath(path);
  }

  @Override
  public boolean isAvailable(String path) {
    File file = new File(path);
    if (!file.exists()) return false;
    if (!file.canRead()) return false;
    Project model = app.getActiveSession();
    // With no active session there is no folder to check against, so any readable file qualifies.
    if (model == null) return true;
    return FileUtil.contains(model.folder, file);
  }
}
