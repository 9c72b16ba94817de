package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// marks the owning panel as changed when an action occurs
class OwnerFlagListener implements ActionListener {

    final AbstractNumericFormPanel owner;

    OwnerFlagListener(AbstractNumericFormPanel owner) {

        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dirty = true;
    }
}
