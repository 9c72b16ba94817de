/*
 * Button action that asks its ItemListPanel to move one fixed item down each time it fires; the
 * item is captured at construction.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectAction implements ActionListener {
    final Comparable item;
    final ItemListPanel owner;

    ItemSelectAction(ItemListPanel owner, Comparable item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.moveDown(item);
    }
}
