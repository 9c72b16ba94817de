/*
 * On every change, whatever the event holds, asks AttachedChangeSource to refresh the owner.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardingChangeListener2 implements ChangeListener {

    ForwardingChangeListener2(AttachedChangeSource owner1) {
        this.owner = owner1;
    }

    final AttachedChangeSource owner;

    @Override
    public void stateChanged(ChangeEvent event) {
        AttachedChangeSource.refresh(owner);
    }
}
