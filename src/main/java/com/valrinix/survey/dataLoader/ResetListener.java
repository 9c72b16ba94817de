package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Forgets the survey read from the file once another file is chosen (or none). */
class ResetListener implements PropertyChangeListener {
    final SurveyDataPanel owner;

    ResetListener(SurveyDataPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        SurveyDataPanel.setProject(owner, null);
    }
}
