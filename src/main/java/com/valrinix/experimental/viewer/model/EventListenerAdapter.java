/*
 * Listener that ignores the event's contents and recomputes the owning amplitude range model's
 * range through its static update method.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class EventListenerAdapter extends AbstractEventListener {
    final AmplitudeRangeModel owner;

    EventListenerAdapter(AmplitudeRangeModel $outer) {
        owner = $outer;
    }

    @Override
    public void handleEvent(EventObject event) {
        AmplitudeRangeModel.updateRangeFor(owner);
    }
}
