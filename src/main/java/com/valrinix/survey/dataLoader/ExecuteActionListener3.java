package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Loads the page typed into the frame's page field. */
class ExecuteActionListener3 implements ActionListener {
    final LoaderFrame owner;

    ExecuteActionListener3(LoaderFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All the work is in the frame's previousPage; this listener keeps no state.
        owner.previousPage();
    }
}
