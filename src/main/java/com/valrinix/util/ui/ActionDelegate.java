package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simple listener that forwards actions to the owning panel.
 */
class ActionDelegate implements ActionListener {
    final FileChooserPanel owner;

    ActionDelegate(FileChooserPanel pOwner) {
        super();
        owner = pOwner;
    }

    public void actionPerformed(ActionEvent pEvent) {
        owner.clearSelection();
    }
}
