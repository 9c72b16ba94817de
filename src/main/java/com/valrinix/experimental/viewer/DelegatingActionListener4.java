/*
 * Action listener that forwards every action to ProcessEditorPanel.invokeAddRow for its owning
 * panel, without inspecting the event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener4 implements ActionListener {

    final ProcessEditorPanel owner;

    DelegatingActionListener4(ProcessEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProcessEditorPanel.invokeAddRow(owner);
    }
}
