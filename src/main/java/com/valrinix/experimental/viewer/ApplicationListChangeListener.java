/*
 * Calls InsightApplication.accessCreateSessionMenu for the owning application on every list
 * update, ignoring which items were added or removed.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.util.NullValueListener;

class ApplicationListChangeListener extends NullValueListener {

    final InsightApplication application;

    ApplicationListChangeListener(final InsightApplication app) {
        super();
        application = app;
    }

    // NullValueListener

    @Override
    public void updateLists(final List added, final List removed) {
        InsightApplication.accessCreateSessionMenu(application);
    }
}
