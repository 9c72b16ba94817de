package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The configure button of a well's settings: edits the well's metadata, the dialog placed by the button. */
class ButtonActionListener6 implements ActionListener {
    final WellSettingsPanel owner;
    final Component anchor;

    ButtonActionListener6(WellSettingsPanel owner, Component anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The dialog is placed by the component captured when the listener was made, not by the
        // event's source.
        WellSettingsPanel.editWellMetaFor(owner, anchor);
    }
}
