package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Steps the panel's navigator back to the previous pair. */
class ActionDispatchListener2 implements ActionListener {
    final ProjectViewPanel owner;

    ActionDispatchListener2(ProjectViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The navigator is looked up on every click, so a view model replaced after construction
        // is still the one stepped.
        ProjectViewPanel.getViewModel(owner).previous();
    }
}
