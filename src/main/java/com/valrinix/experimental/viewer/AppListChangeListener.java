/*
 * Listens for list changes and, whatever was added or removed, asks the application to refresh its
 * viewer; both lists are ignored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

import java.util.List;

class AppListChangeListener extends NullValueListener {

    final InsightApplication application;

    AppListChangeListener(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void updateLists(List added, List removed) {
        InsightApplication.accessRefreshViewer(application);
    }
}
