/*
 * On each change event, clears the active flag on the overlay's markers and then refreshes the
 * overlay.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FlagResetListener implements ChangeListener {
    FlagResetListener(ConeMarkerOverlay overlay) {
        owner = overlay;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // When the static reverseFlag is set, the loop breaks after the first marker, so only that
        // marker is cleared.
        boolean k = ConeMarkerOverlay.reverseFlag;
        for(PlaneOverlay m : ConeMarkerOverlay.getMarkers(owner)) {
            m.active = false;
            if(k) {
                break;
            }
        }
        owner.refresh();
    }

    final ConeMarkerOverlay owner;
}
