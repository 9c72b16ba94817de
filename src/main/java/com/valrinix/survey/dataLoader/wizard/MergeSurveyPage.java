/*
 * Wizard step MergeSurvey over a SurveyFileWizardPanel, using FileWizardPage's validation and
 * navigation.
 */
package com.valrinix.survey.dataLoader.wizard;

import java.io.File;

import javax.swing.JComponent;

public class MergeSurveyPage extends FileWizardPage {
    private final SurveyFileWizardPanel panel4;

    MergeSurveyPage(WizardStep state, JComponent component) {
        super(state, component);
        panel4 = (SurveyFileWizardPanel) component;
    }

    public static MergeSurveyPage create(DataLoaderModel context2) {
        return new MergeSurveyPage(WizardStep.MergeSurvey, new SurveyFileWizardPanel(context2));
    }

    @Override
    public void onShow() {
        // The primary file is set first, then super.onShow sets the wizard target, and the panel's
        // dimension is applied last.
        File wc = getContext2().getPrimaryFile();
        panel4.setFile(wc);
        super.onShow();
        panel4.getPanel().applyDimension();
    }
}
