/*
 * Listens to the name and depth of each marker in the owner's marker list. Markers added later are
 * picked up whenever the list reports a change, and each change is then passed on to this
 * observable's own listeners.
 */
package com.valrinix.earth.well;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;

/**
 * Fires when the markers of a well change: a marker added or removed, or the name or depth of one set.
 */
class MarkerObservable extends ChainedObservable {
    final WellBase owner;
    /**
     * Identity set, so each marker instance is attached once even if another marker equals it.
     */
    private final Set attached = Collections.newSetFromMap(new IdentityHashMap());

    MarkerObservable(WellBase owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
        owner.markers.addChangeListener(this);
        attachMarkers();
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        // Attaches markers added by this change before forwarding it.
        attachMarkers();
        super.stateChanged(changeevent);
    }

    private void attachMarkers() {
        synchronized (attached) {
            for (Iterator i = owner.markers.iterator(); i.hasNext();) {
                Marker marker = (Marker) i.next();
                // add is false for a marker already attached, so its sources are not attached
                // twice.
                if (attached.add(marker))
                    attachAll(new ChangeSource[] { marker.name, marker.depth });
            }
        }
    }
}
