/*
 * List listener that ignores the list contents and, on every update, rebuilds the application's
 * recent-files menu and then its session menu.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

import java.util.List;

class ApplicationUpdater extends NullValueListener
{
  final InsightApplication app;

  ApplicationUpdater(InsightApplication app)
  {
    this.app = app;
  }

  @Override
  public void updateLists(List incoming, List outgoing)
  {
    InsightApplication.accessRefreshOpenRecentMenu(app);
    InsightApplication.accessCreateSessionMenu(app);
  }
}
