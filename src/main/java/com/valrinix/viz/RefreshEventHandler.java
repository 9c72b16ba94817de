/*
 * Handles any event by cancelling and resetting the owning bounds notifier; the event's contents
 * are never inspected.
 */
package com.valrinix.viz;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class RefreshEventHandler extends AbstractEventListener {
    final AbstractBoundsNotifier owner;

    RefreshEventHandler(AbstractBoundsNotifier owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(EventObject evt) {
        owner.cancelAndReset();
    }
}
