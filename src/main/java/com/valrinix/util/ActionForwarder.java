/*
 * Forwards every Swing action event to the owning ObservableList by calling its refresh, ignoring
 * the event's contents.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final ObservableList owner;

    ActionForwarder(ObservableList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refresh();
    }
}
