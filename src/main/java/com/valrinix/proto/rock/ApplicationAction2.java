/*
 * Swing tool action that, when triggered, passes the RockApplication it was built with to the
 * static RockApplication.saveCurrentFor.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class ApplicationAction2 extends ToolAction {
    final RockApplication application;

    ApplicationAction2(RockApplication application, String title, String description, int mnemonic, ImageIcon icon) {
        super(title, description, mnemonic, icon);
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The stored application reference is read at event time, so this action depends on no
        // other state of its own.
        RockApplication.saveCurrentFor(application);
    }
}
