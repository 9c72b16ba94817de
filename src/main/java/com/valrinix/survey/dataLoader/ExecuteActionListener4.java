package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Steps the frame back to the previous group of files. */
class ExecuteActionListener4 implements ActionListener {
    final LoaderFrame owner;

    ExecuteActionListener4(LoaderFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A failed step is shown in the frame instead of reaching the event thread's exception
        // handler.
        try {
            LoaderFrame.showStepOf(owner, -1);
        } catch (Exception x) {
            owner.showError(x);
        }
    }
}
