/*
 * Change listener that refreshes its UnitFormattedField on every state change, ignoring the
 * event's contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener2 implements ChangeListener {

    final UnitFormattedField owner;

    RefreshListener2(UnitFormattedField owner1) {
        this.owner = owner1;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        UnitFormattedField.refresh(this.owner);
    }
}
