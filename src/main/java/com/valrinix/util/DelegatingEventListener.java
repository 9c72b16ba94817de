/*
 * Turns any event into a refresh of the target observable list, ignoring the event's contents.
 */
package com.valrinix.util;

import java.util.EventObject;

class DelegatingEventListener extends AbstractEventListener {

    final ObservableList target;

    DelegatingEventListener(ObservableList target) {
        this.target = target;
    }

    @Override
    public void onEvent(EventObject event) {
        target.refresh();
    }
}
