/*
 * Forwards every action event to the owning editor panel's load-from-horizons routine, ignoring
 * the event itself.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder5 implements ActionListener {
    final ProcessEditorPanel owner;

    ActionForwarder5(ProcessEditorPanel editor) {
        owner = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ProcessEditorPanel.invokeLoadFromHorizons(owner);
    }
}
