/*
 * On change, runs three ConeMarkerOverlay steps for its owner in a fixed order: select geometry,
 * reset markers, then refresh.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener6 implements ChangeListener {

    final ConeMarkerOverlay owner;

    RefreshChangeListener6(final ConeMarkerOverlay marker) {
        owner = marker;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        ConeMarkerOverlay.callSelectGeometry(owner);
        ConeMarkerOverlay.callResetMarkers(owner);
        ConeMarkerOverlay.callRefresh(owner);
    }
}
