/*
 * On any action event, copies the form model's selected value into the wizard state as its project
 * type; the value must be a ProjectType, or the cast throws.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final MappingFormPanel owner;

    SaveActionListener(MappingFormPanel outer) {
        this.owner = outer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MappingFormPanel.getWizardState(this.owner).setProjectType((ProjectType) MappingFormPanel.getFormModel(this.owner).getSelectedValue());
    }
}
