package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * ActionListener that passes the file selected in the file table to the
 * wizard model, or {@code null} when the form option is not checked.
 */
class SelectionActionListener implements ActionListener {

    SelectionActionListener(SurveyDataPanel outer) {
        owner = outer;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (!owner.isSurveyPresent()) {
            SurveyDataPanel.getWizard(owner).setFile((File)null);
            if (!LoaderFrame.testMode)
                return;
        }
        SurveyDataPanel.getWizard(owner).setFile(SurveyDataPanel.getFileTable(owner).getSelectedFile());
    }

    final SurveyDataPanel owner;
}
