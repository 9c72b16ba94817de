/*
 * On any change, clears the viewer's selection, but only when the selection holder currently has a
 * value.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener implements ChangeListener {
    final ViewerModel2 viewer;

    ChangeRefreshListener(ViewerModel2 viewer) {
        this.viewer = viewer;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        if (viewer.selectionHolder.getValue() != null)
            viewer.clearSelection();
    }
}
