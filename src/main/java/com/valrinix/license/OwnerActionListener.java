/*
 * Action listener that passes its KeyEntryPanel to KeyEntryPanel.submitFor on every action event,
 * ignoring the event.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final KeyEntryPanel owner;

    OwnerActionListener(KeyEntryPanel owner_) {
        owner = owner_;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        KeyEntryPanel.submitFor(owner);
    }
}
