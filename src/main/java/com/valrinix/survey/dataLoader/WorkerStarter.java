/*
 * Starts a new IncrementTask per action event; only exceptions thrown while creating or starting
 * it reach the owner's showError.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkerStarter implements ActionListener{
    final LoaderFrame owner;

    WorkerStarter(LoaderFrame owner){
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        try {
            new IncrementTask(this).execute();
        } catch (Exception x) {
            owner.showError(x);
        }
    }
}
