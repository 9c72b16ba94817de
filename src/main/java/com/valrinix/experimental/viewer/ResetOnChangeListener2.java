/*
 * Clears the owning TraceEditor's selectionHolder, with notification, on every change event it
 * receives.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ResetOnChangeListener2 implements ChangeListener {
    final TraceEditor owner;

    ResetOnChangeListener2(TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.owner.selectionHolder.setValueNotify((Object) null);
    }
}
