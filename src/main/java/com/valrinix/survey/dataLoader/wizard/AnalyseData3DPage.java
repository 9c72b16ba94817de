/*
 * Adapts a DataSourcePanel to the 3D analysis step and, on construction, registers a
 * CleanupListener with the model so that the survey configuration is cleared on page changes in 3D
 * projects. Reset copies the panel's configuration and analysis result into the model.
 * getDefaultValue picks the next survey step from the analysis outcome and from whether a project
 * exists. Code that reads context2 needs setContext to be called first, because the constructor
 * does not store the model there.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyConfig;

import javax.swing.JComponent;

/**
 * Wizard page for analysing the 3D input data; leads to creating, merging or editing a survey
 */
public class AnalyseData3DPage extends WizardPage {
    private final DataSourcePanel view; //the actual view

    private final CleanupListener cleanup = new CleanupListener(this);


    AnalyseData3DPage(WizardStep group, DataLoaderModel context, JComponent component) {
        super(group, component);
        this.view=(DataSourcePanel) component;
        context.addListener(this.cleanup);
    }

    public static AnalyseData3DPage create(DataLoaderModel context) {
        DataSourcePanel intern=new DataSourcePanel(context);
        return new AnalyseData3DPage(WizardStep.AnalyseData_3D, context, intern);
    }

    @Override
    public boolean isEnabled() {
        return this.view.panel.confirmRun();
    }

    /**
     * Example: a single result with no project gives CreateSurveyFromAnalysis, a single result
     * with a project gives MergeSurvey, and a null single result gives EditSurveyFromFile whatever
     * the project.
     */
    public WizardStep getSurveyStep() {
        WizardStep retr = null;
        if (this.view.panel.model.getSingleResult() != null) {
            if (this.context2.getProject() == null) {
                retr = WizardStep.CreateSurveyFromAnalysis;
            } else {
                retr = WizardStep.MergeSurvey;
            }
        } else retr = WizardStep.EditSurveyFromFile;
        return retr;
    }

    public WizardStep getConstructFiltersStep() {
        return WizardStep.ConstructFilters;
    }

    @Override
    public void onShow() {
        super.onShow();
        this.view.panel.refreshDimension();
    }

    @Override
    public void onReset() {
        // The configuration is read before apply runs, so the model receives what getData returned
        // ahead of apply.
        SurveyConfig config=this.view.getData();
        this.view.panel.apply();
        this.getContext2().setCurrentPage(config);
        this.getContext2().setAnalysisResult(this.view.panel.getAnalysisResult());
    }

    @Override
    public Object getDisplayValue() {
        return getConstructFiltersStep();
    }

    @Override
    public Object getDefaultValue() {
        return getSurveyStep();
    }

    /**
     * Static accessor that lets CleanupListener reach the private view.
     */
    static DataSourcePanel getView(AnalyseData3DPage page) {
        return page.view;
    }
}
