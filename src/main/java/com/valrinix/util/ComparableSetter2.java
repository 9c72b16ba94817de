package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves an item of an {@link ItemListPanel} one place up. */
class ComparableSetter2 implements ActionListener {
    final Comparable item;
    final ItemListPanel owner;

    ComparableSetter2(ItemListPanel owner, Comparable item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The item is fixed when the listener is made, so each button moves its own item.
        owner.moveUp(item);
    }
}
