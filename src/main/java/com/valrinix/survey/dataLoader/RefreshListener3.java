/*
 * Action listener that asks its LoaderFrame to show help whenever it fires, whatever the event.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener3 implements ActionListener {
    final LoaderFrame owner;

    RefreshListener3(LoaderFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        owner.showHelp();
    }

}
