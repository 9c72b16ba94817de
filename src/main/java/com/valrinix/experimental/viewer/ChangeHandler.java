/*
 * Copies each change event's source into the trace editor's listeners value, but only while the
 * editor is editing and its active trace is not null.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    final TraceEditor owner;

    ChangeHandler(final TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final ChangeEvent evt) {
        if (this.owner.isEditing() && !this.owner.activeTrace.isNull()) {
            this.owner.listeners.setValue(evt.getSource());
        }
    }
}
