/*
 * Wizard step EditSurveyFromFile over a SurveyLoadPage. On show it gives the page the model's
 * primary file only when the model is not writable, then refreshes the page's panel. Next goes to
 * Finish when the model holds no files and to WriteDugioSettings otherwise.
 */
package com.valrinix.survey.dataLoader.wizard;

import java.io.File;

import javax.swing.JComponent;

public class EditSurveyPage extends FileWizardPage {
    private final SurveyLoadPage panel3;

    EditSurveyPage(WizardStep step, DataLoaderModel context, JComponent component) {
        super(step, component);
        panel3 = (SurveyLoadPage) component;
    }

    @Override
    public WizardStep selectNextPage() {
        // An empty file list skips writing settings and ends the wizard.
        if (getContext2().getAllFiles().size() == 0) {
            return WizardStep.Finish;
        } else {
            return WizardStep.WriteDugioSettings;
        }
    }

    @Override
    public WizardStep selectPreviousPage() {
        return WizardStep.AnalyseData_3D;
    }

    @Override
    public void onShow() {
        File file = null;
        // A writable model leaves file null, so the page's file is cleared.
        if (!getContext2().isWritable()) file = getContext2().getPrimaryFile();
        // This override does not call super.onShow, so the base class's wizard target is not set
        // here.
        panel3.setFile(file);
        SurveyLoadPage.getPanelOf(panel3).refresh();
    }

    public static EditSurveyPage create(DataLoaderModel context2) {
        SurveyLoadPage panel = new SurveyLoadPage(context2);
        return new EditSurveyPage(WizardStep.EditSurveyFromFile, context2, panel);
    }

    @Override
    public Object getDisplayValue() {
        // As in the base page, the display value is the previous step and the default value is the
        // next step.
        return selectPreviousPage();
    }

    @Override
    public Object getDefaultValue() {
        return selectNextPage();
    }
}
