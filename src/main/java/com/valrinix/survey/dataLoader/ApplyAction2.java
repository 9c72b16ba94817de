package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Run button of SurveyPanel: starts the scan of the data files, or stops the running one. */
class ApplyAction2 implements ActionListener {
    final SurveyPanel owner;

    ApplyAction2(SurveyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.model.isRunning())
            owner.disableDetail();
        else
            owner.enableDetail();
    }
}
