/*
 * Captures and restores a CurveCreationWorkflow's model state. refresh copies the model's function
 * memento, title, label, unit text and workflow-class memento into fields. buildOriginator creates
 * a new workflow for a caretaker and pushes those values back into its model. refresh has to run
 * first, because buildOriginator dereferences function and clazz.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import org.jscience.physics.units.Unit;

public class CurveCreationProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

    private FunctionCombinationEngine$FunctionCombinationEngineMemento function;

    private String curveName;

    private String curveDescription;

    private String curveUnits;

    private Memento clazz;

    public CurveCreationProcessBuilderMemento(CurveCreationWorkflow creationWorkflow) throws SerialisationException {
        super(creationWorkflow);
    }

    @Override
    public void refresh() throws SerialisationException {
        // Each value is read from the originator's model at the time of the call, so a later edit
        // is captured only by another refresh.
        this.function = ((CurveCreationWorkflow) getOriginator()).model.toFunction().getMemento();
        this.curveName = ((CurveCreationWorkflow) getOriginator()).model.getTitleText();
        this.curveDescription = ((CurveCreationWorkflow) getOriginator()).model.getLabel();
        // The unit is kept as its string form and parsed back with Unit.valueOf in
        // buildOriginator, so that text must parse back into a unit.
        this.curveUnits = ((CurveCreationWorkflow) getOriginator()).model.getUnit().toString();
        this.clazz = ((CurveCreationWorkflow) getOriginator()).model.getWorkflowClass().getMemento();
    }

    @Override
    public CurveCreationWorkflow buildOriginator(WorkflowCaretaker caretaker){
        CurveCreationWorkflow originator = new CurveCreationWorkflow(caretaker);
        originator.model.setFunction(function.buildOriginator(caretaker));
        originator.model.setTitleText(curveName);
        originator.model.setLabel(curveDescription);
        originator.model.setUnit(Unit.valueOf(curveUnits));
        originator.model.setWorkflowClass(
                (WellCurveWorkflowClass) clazz.getOriginator());
        return originator;
    }
}
