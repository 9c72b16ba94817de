/*
 * Forwards each mouse click to the held action by calling its actionPerformed with a null event,
 * so that action must accept a null argument.
 */
package com.valrinix.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickAdapter extends MouseAdapter {
    final ForwardingAction action;
    final TreeMenuBuilder owner;

    ClickAdapter(TreeMenuBuilder treeMenuBuilder, ForwardingAction action) {
        this.owner = treeMenuBuilder;
        this.action = action;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        action.actionPerformed(null);
    }
}
