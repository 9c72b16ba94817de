/*
 * On every change, whatever the event holds, tells the text pane to update its text.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateChangeListener implements ChangeListener {

    UpdateChangeListener(BoundTextPane owner) {
        this.owner = owner;
    }

    final BoundTextPane owner;

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.updateText();
    }
}
