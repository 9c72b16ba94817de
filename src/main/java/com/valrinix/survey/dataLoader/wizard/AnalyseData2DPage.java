/*
 * Adapts a FileLoaderPanel to the 2D analysis step: showing the page rebuilds the panel's view,
 * the page counts as enabled only while the panel's input validates, and reset submits the panel.
 * getDisplayValue answers with the ConstructFilters step and getDefaultValue with the 2D
 * create-or-edit step.
 */
package com.valrinix.survey.dataLoader.wizard;

import javax.swing.JComponent;

/**
 * Wizard page for analysing the 2D input data
 */
public class AnalyseData2DPage extends WizardPage {
    private final FileLoaderPanel view;

    AnalyseData2DPage(WizardStep group, JComponent component) {
        super(group, component);
        // The cast requires the component to be a FileLoaderPanel, and any other JComponent throws
        // ClassCastException here; create avoids that by building the panel itself.
        this.view= (FileLoaderPanel) component;
    }

    public static AnalyseData2DPage create(DataLoaderModel context) {
        FileLoaderPanel intern=new FileLoaderPanel(context);
        return new AnalyseData2DPage(WizardStep.AnalyseData_2D, intern);
    }


    public WizardStep getCreateOrEditStep() {
        return WizardStep.CreateOrEditSurvey_2D;
    }

    public WizardStep getConstructFiltersStep() {
        return WizardStep.ConstructFilters;
    }


    @Override
    public void onShow() {
        FileLoaderPanel.getPanel(this.view).buildView();
    }

    @Override
    public boolean isEnabled() {
        return FileLoaderPanel.getPanel(this.view).validateInput();

    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onReset() {
        FileLoaderPanel.getPanel(this.view).submit();
    }

    @Override
    public Object getDisplayValue() {
        return getConstructFiltersStep();
    }

    @Override
    public Object getDefaultValue() {
        return getCreateOrEditStep();
    }
}
