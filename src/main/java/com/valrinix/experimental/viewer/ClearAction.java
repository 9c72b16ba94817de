package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Discards the horizon the horizon form has computed but not applied. */
class ClearAction implements ActionListener {
    final HorizonFormPanel owner;

    ClearAction(HorizonFormPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        HorizonFormPanel.getSettings(owner).setValueNotify((Object) null);
    }
}
