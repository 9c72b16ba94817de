/*
 * Answers any action, ignoring the event, by telling the owning FileChooserPanel to remove its
 * selected file.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

    final FileChooserPanel owner;

    RefreshActionListener(final FileChooserPanel fileChooserPanel) {
        owner = fileChooserPanel;
    }
    

    @Override
    public void actionPerformed(@SuppressWarnings("unused") final ActionEvent evt) {
        owner.removeSelectedFile();
    }
}
