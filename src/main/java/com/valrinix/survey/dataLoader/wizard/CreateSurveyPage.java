/*
 * Wraps a LoaderWizardPage as the CreateSurveyFromAnalysis wizard step. It reuses FileWizardPage's
 * file checks and navigation, and refreshes the wrapped page's settings panel each time the step
 * is shown.
 */
package com.valrinix.survey.dataLoader.wizard;

import javax.swing.JComponent;

public class CreateSurveyPage extends FileWizardPage {
    private final LoaderWizardPage panel2;

    CreateSurveyPage(WizardStep name, JComponent transferPanel) {
        super(name, transferPanel);
        // The superclass also casts this component to WizardPage2, so it must be both types or
        // construction throws ClassCastException.
        panel2 = (LoaderWizardPage) transferPanel;
    }

    public static CreateSurveyPage create(DataLoaderModel context) {
        LoaderWizardPage loaderWizardPage = new LoaderWizardPage(context);
        return new CreateSurveyPage(WizardStep.CreateSurveyFromAnalysis, loaderWizardPage);
    }

    @Override
    public void onShow() {
        super.onShow();
        // This runs after super.onShow has pointed the panel at the current page.
        LoaderWizardPage.settingsPanelOf(panel2).refresh();
    }
}
