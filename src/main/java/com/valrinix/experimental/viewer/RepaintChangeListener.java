/*
 * Repaints the owner's panel whenever a ChangeEvent arrives. When SelectionPanel.panelOf returns
 * null, the event is ignored.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintChangeListener implements ChangeListener {
    final SelectionPanel owner;

    RepaintChangeListener(SelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (SelectionPanel.panelOf(owner) != null) {
            SelectionPanel.panelOf(owner).repaint();
        }
    }
}
