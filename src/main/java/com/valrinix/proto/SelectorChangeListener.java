/*
 * Change listener tied to one CurveRowEditor and registered on its workflow property; stateChanged
 * ignores the event.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectorChangeListener implements ChangeListener {
    final CurveRowEditor owner;

    SelectorChangeListener(CurveRowEditor owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
    }
}
