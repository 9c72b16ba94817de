/*
 * Reacts to every list selection change, including adjusting events, by calling
 * CrossplotPanel.updateFrom for its owning panel.
 */
package com.valrinix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    final CrossplotPanel owner;

    SelectionHandler(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        CrossplotPanel.updateFrom(owner);
    }
}
