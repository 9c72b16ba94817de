package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The data panel's reload button: applies the refresh mode to all its data sets (ItemActionListener does one). */
class ActionHandler implements ActionListener {
    final DataPanel owner;

    ActionHandler(DataPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DataPanel.applyItems(owner, owner.project.signalProperty.getItems());
    }
}
