/*
 * Change listener that, on every change event, calls the static ViewerDialog.refresh with the
 * owning dialog and ignores the event's contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler2 implements ChangeListener {
    final ViewerDialog owner;

    StateChangeHandler2(ViewerDialog arg1) {
        this.owner = arg1;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        ViewerDialog.refresh(this.owner);
    }
}
