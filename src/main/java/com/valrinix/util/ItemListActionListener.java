/*
 * Forwards every action event to its owning ItemListPanel's applyVisibleFlag, ignoring the event
 * itself.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemListActionListener implements ActionListener {
    final ItemListPanel owner;

    ItemListActionListener(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyVisibleFlag();
    }
}
