/*
 * Forwards each Swing change event to CardPanel.refresh for its owning panel and ignores the
 * event's contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
    final CardPanel owner;

    StateChangeListener(CardPanel cardPanel) {
        owner = cardPanel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        CardPanel.refresh(owner);
    }
}
