/*
 * Action listener that calls FileChooserPanel's static openFileOf on every event, passing the
 * panel given at construction.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticCallListener implements ActionListener {
    final FileChooserPanel target;

    StaticCallListener(FileChooserPanel owner) {
        this.target = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooserPanel.openFileOf(this.target);
    }
}
