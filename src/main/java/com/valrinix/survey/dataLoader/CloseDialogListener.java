/*
 * Hides the owning SurveyFileViewer each time the action fires; the viewer object is kept, so it
 * can be shown again later.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Close button of SurveyFileViewer: hides the viewer. */
class CloseDialogListener implements ActionListener {
    final SurveyFileViewer owner;

    CloseDialogListener(SurveyFileViewer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.setVisible(false);
    }
}
