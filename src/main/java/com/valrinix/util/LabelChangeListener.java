/*
 * Forwards every change event to BoundLabel.refreshText with the label given at construction.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LabelChangeListener implements ChangeListener {

    LabelChangeListener(BoundLabel owner) {
        this.owner = owner;
    }

    final BoundLabel owner;

    @Override
    public void stateChanged(ChangeEvent event) {
        BoundLabel.refreshText(owner);
    }
}
