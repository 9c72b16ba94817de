/*
 * Action listener that makes the FileChooserPanel given at construction reload its file on every
 * event.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstanceCallListener implements ActionListener {
    final FileChooserPanel target;

    InstanceCallListener(FileChooserPanel owner) {
        this.target = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.reloadFile();
    }
}
