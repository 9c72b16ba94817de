/*
 * A wizard listener that resets the SurveyLoadPanel both on entering and on leaving a page, but
 * only while the wizard's project type is Survey2D; other types leave the panel untouched.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.survey.dataLoader.wizard.BaseDataLoaderPage;
import com.valrinix.survey.dataLoader.wizard.EmptyWizardListener;

class Survey2DStepAdapter extends EmptyWizardListener {

    final SurveyLoadPanel owner;

    private Survey2DStepAdapter(SurveyLoadPanel surveyloadpanel) {

        owner = surveyloadpanel;
    }

    @Override
    public void onEnter(BaseDataLoaderPage pane) {
        if (SurveyLoadPanel.wizardOf(owner).getProjectType() == ProjectType.Survey2D)
            SurveyLoadPanel.resetOf(owner);
    }

    @Override
    public void onLeave(BaseDataLoaderPage pane) {
        if (SurveyLoadPanel.wizardOf(owner).getProjectType() == ProjectType.Survey2D)
            SurveyLoadPanel.resetOf(owner);
    }

    /**
     * The PropertyChangeHandler argument is not used; this package-visible constructor only
     * delegates to the private one.
     */
    Survey2DStepAdapter(SurveyLoadPanel surveyloadpanel, PropertyChangeHandler propertychangehandler) {

        this(surveyloadpanel);
    }
}
