/*
 * Adapts a TableViewWizardPanel to the filter-construction step: populateItems and
 * populateExtraItems both copy the panel's rows into the model as the selected files and turn
 * failures into error messages. getDefaultValue leads back to the 2D or 3D analysis step depending
 * on the project type, and getDisplayValue leads to RemapHeaders. main opens the panel on its own
 * in a frame with a fresh model.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.List;

import javax.swing.JFrame;

/**
 * Wizard page for constructing the filters applied to the loaded data
 */
public class ConstructFiltersPage extends WizardPage {
    private final TableViewWizardPanel view; //the actual view
    public static ConstructFiltersPage create(DataLoaderModel context) {
        return new ConstructFiltersPage(WizardStep.ConstructFilters, context);
    }

    /**
     * The panel is built inline as the superclass argument and then recovered with getComponent,
     * because nothing can be stored in a local before the super call.
     */
    private ConstructFiltersPage(WizardStep orientationModeStep, DataLoaderModel m) {
        super(orientationModeStep, new TableViewWizardPanel(m));
        this.view=(TableViewWizardPanel) getComponent();
    }

    /**
     * Only Survey3D maps to AnalyseData_3D; every other project type, and a null one, maps to
     * AnalyseData_2D.
     */
    public WizardStep getAnalyseStep() {
        return this.getContext2().getProjectType()== ProjectType.Survey3D?WizardStep.AnalyseData_3D:WizardStep.AnalyseData_2D;
    }


    public WizardStep getRemapHeadersStep() {
        return WizardStep.RemapHeaders;
    }


    @Override
    public void populateItems(List messages) {
        loadData(messages);
    }

    @Override
    public void populateExtraItems(List messages) {
        loadData(messages);
    }


    /**
     * Validation and illegal-argument failures are appended as error-level messages to the
     * caller's list instead of being thrown. If getRows throws, setSelectedFiles is not called.
     */
    private void loadData(List messages) {
        try {
            this.context2.setSelectedFiles(TableViewWizardPanel.getPanel(view).getRows());
        } catch (ValidationException2 ve) {
            messages.add(Message.createWithLevel(MessageType.error, ve.getMessage()));
        }catch(IllegalArgumentException e){
            messages.add(Message.createWithLevel(MessageType.error, e.getMessage()));
        }
    }

    public static void main(String[] args) {
        JFrame frame=new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        TableViewWizardPanel layers=new TableViewWizardPanel(new DataLoaderModel());
        frame.getContentPane().add(layers);
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public Object getDisplayValue() {
        return getRemapHeadersStep();
    }

    @Override
    public Object getDefaultValue() {
        return getAnalyseStep();
    }
}
