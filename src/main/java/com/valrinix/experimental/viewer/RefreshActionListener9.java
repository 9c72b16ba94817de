/*
 * Action listener that, on any action, fetches the owner's view model through ProjectViewPanel and
 * calls prepare on it, without inspecting the event.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener9 implements ActionListener {

    final ProjectViewPanel owner;

    RefreshActionListener9(ProjectViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProjectViewPanel.getViewModel(owner).prepare();
    }
}
