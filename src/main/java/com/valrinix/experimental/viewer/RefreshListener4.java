/*
 * On each change, rebuilds the viewer's polyline, stores it back on the viewer and then refreshes,
 * so the refresh sees the new polyline.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener4 implements ChangeListener {
    final PolylineViewer owner;

    RefreshListener4(PolylineViewer editor) {
        owner = editor;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        PolylineViewer.setPolyline(owner, PolylineViewer.rebuildPolyline(owner));
        owner.refresh();
    }
}
