/*
 * Re-runs the owning SurfaceRasterRenderer's initialize on every event it handles, whatever the
 * event carries.
 */
package com.valrinix.experimental.viewer;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class EventRefreshHandler extends AbstractEventListener {
    final SurfaceRasterRenderer owner;


    EventRefreshHandler(SurfaceRasterRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent (EventObject eventObject) {
        this.owner.initialize();
    }
}
