/*
 * Event listener that ignores the event's contents and makes its crossplot panel reload curves on
 * every event it receives.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class ObjectEventForwarder extends AbstractEventListener {
    final CrossplotPanel panel;

    ObjectEventForwarder(CrossplotPanel crossplotpanel) {
        super();
        this.panel = crossplotpanel;
    }

    @Override
    public void handleEvent(EventObject event) {
        panel.reloadCurves();
    }
}
