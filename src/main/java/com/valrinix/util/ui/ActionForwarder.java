/*
 * Adapts an ActionListener to a ToolAction, passing each action event unchanged to the listener
 * given at construction.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder extends ToolAction {
    final ActionListener listener;

    ActionForwarder(ActionListener al) {
        listener = al;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
    }
}
