package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The list panel's add button: a new, empty settings row in its list. */
class AddAction implements ActionListener {
    final ItemListPanel owner;

    AddAction(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click adds a new SettingsHolder, so rows never share one settings object.
        ItemListPanel.getItems(owner).addItem(new SettingsHolder());
    }
}
