/*
 * Routes each action event, unchanged, to the static configure handler of the display settings
 * panel given at construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener2 implements ActionListener {
    final DisplaySettingsPanel owner;

    DialogActionListener2(DisplaySettingsPanel displaySettingsPanel) {
        owner = displaySettingsPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        DisplaySettingsPanel.handleConfigure(owner, event);
    }
}
