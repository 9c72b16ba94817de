/*
 * Wizard page showing a WizardPanel whose loader supplies errors, a memory check and the chosen
 * input models. onShow refreshes the loader. isEnabled records the loader's models as the
 * context's input types, but only after the memory check passes. resolveNextStep picks the
 * following step from project type, file count, input index and writability. getDisplayValue
 * reports that step, while getDefaultValue always reports WriteDugio.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.ProjectType;

import java.util.List;

public class SurveySourcePage extends WizardPage {
    private final WizardPanel panel;

    SurveySourcePage( WizardStep step, DataLoaderModel context ) {
        super( step, new WizardPanel( context ) );
        panel = ( WizardPanel )getComponent();
    }

    public static SurveySourcePage create( DataLoaderModel context ) {
        return new SurveySourcePage( WizardStep.WriteDugioSettings, context );
    }

    public WizardStep writeStep() {
        return WizardStep.WriteDugio;
    }

    /**
     * Checks run in order and the first match wins. A Survey2D project always goes to the 2D
     * create-or-edit step. Otherwise no files, or an input index below 1 such as 0, leads to
     * editing from a file. A writable context then goes to creating from analysis, and anything
     * else goes to merging.
     */
    public WizardStep resolveNextStep() {
        if ( getContext2().getProjectType() == ProjectType.Survey2D ) {
            return WizardStep.CreateOrEditSurvey_2D;
        }
        if ( getContext2().getAllFiles().size() == 0 ) return WizardStep.EditSurveyFromFile;

        // check input
        if ( getContext2().getInputIndex() < 1 ) return WizardStep.EditSurveyFromFile;

        // create or merge
        if ( getContext2().isWritable() ) return WizardStep.CreateSurveyFromAnalysis;

        return WizardStep.MergeSurvey;
    }

    @Override
    public void populateItems( List items ) {
        // Appends the loader's errors to the caller's list.
        WizardPanel.getLoader( panel ).collectErrors( items );
    }

    @Override
    public boolean isEnabled() {
        // On refusal, return before setInputTypes so the context keeps its previous input types.
        if ( !WizardPanel.getLoader( panel ).confirmMemoryUsage() ) return false;
        // keep selected item
        getContext2().setInputTypes( WizardPanel.getLoader( panel ).getLoaderModels() );
        return true;
    }

    @Override
    public void onShow() {
        // trigger reloading the list
        WizardPanel.getLoader( panel ).refresh();

    }

    @Override
    public Object getDefaultValue() {
        return writeStep();
    }

    @Override
    public Object getDisplayValue() {
        return resolveNextStep();
    }

}
