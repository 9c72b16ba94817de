/*
 * On a change event, calls onLoad on the owning trace editor when it has a selection, and onDetach
 * when it has none.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener2 implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.hasSelection()) {
            owner.onLoad();
            if (TraceEditor.debugFlag == 0)
                return;
        }
        owner.onDetach();
    }

    OwnerChangeListener2(TraceEditor owner) {
        this.owner = owner;

    }

    final TraceEditor owner;

}
