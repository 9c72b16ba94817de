/*
 * Forwards every action event to its EntryListPanel by calling addEntry, ignoring the event's
 * contents.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerListener implements ActionListener {
    final EntryListPanel target;

    TriggerListener(EntryListPanel origin){
        this.target = origin;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        target.addEntry();
    }
}
