/*
 * Makes its ViewerItemManager refresh on every change event, ignoring the event's source and
 * contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener {
    final ViewerItemManager owner;

    OwnerChangeListener(ViewerItemManager owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        owner.refresh();
    }
}
