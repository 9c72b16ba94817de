/*
 * Unboxes the form model's selected value as a Boolean, so a null selection throws
 * NullPointerException. A false value disables the owning panel's file table, and a true value
 * enables it.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableOnSelectListener implements ActionListener{
    final SurveyDataPanel owner;
    
    EnableOnSelectListener(SurveyDataPanel owner){
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        boolean b = (Boolean) owner.formModel.getSelectedValue();
        
        if (b)
        {
            SurveyDataPanel.getFileTable(owner).setEnabled(true);
            if (!LoaderFrame.testMode)
                return;
        }

        SurveyDataPanel.getFileTable(owner).setEnabled(false);
    }
}
