/*
 * Relays each Swing action event to the ActionHost given at construction by calling its
 * performAction, ignoring the event's contents.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    final ActionHost target;

    ForwardingActionListener(ActionHost arg1) {
        this.target = arg1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.performAction();
    }
}
