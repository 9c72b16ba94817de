package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

/** Adds a copy of the horizon (its data and display settings, Horizon.copy) to the session's horizons. */
class HorizonCopyAction extends ToolAction {
    final Horizon owner;

    HorizonCopyAction(Horizon owner) {
        super(owner.getName());
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each run adds a further copy; existing copies are not checked.
        owner.project.getHorizons().addItem(owner.copy(false));
    }
}
