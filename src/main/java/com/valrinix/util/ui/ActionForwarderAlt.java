/*
 * Wraps an ActionListener as a ToolAction; every actionPerformed call is handed, with the same
 * event object, to that listener.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarderAlt extends ToolAction {
    final ActionListener listener;

    ActionForwarderAlt(ActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
    }
}
