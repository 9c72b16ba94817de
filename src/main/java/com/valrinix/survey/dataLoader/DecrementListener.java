/*
 * Moves the owning viewer back by one by passing its current index minus one to select; nothing
 * here checks bounds.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecrementListener implements ActionListener{
    final SurveyFileViewer owner;
    DecrementListener(SurveyFileViewer owner){
        this.owner= owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {owner.select(SurveyFileViewer.getIndex(owner)- 1);}
}
