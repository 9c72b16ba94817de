/*
 * Saves and restores the parameters of a CurveCreatorWorkflow as a WorkflowState. refresh copies
 * the workflow's collected state into generic fields, and buildOriginator rebuilds a state from
 * them and passes it to a new workflow through setSavedParams. A null fillMethod selects that
 * generic layout. A non-null fillMethod selects another layout: comparing it with a fixed label
 * sets the flags, the class name comes from a class memento, and the points are rebuilt from
 * parallel x and y arrays.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class CurveCreatorProcessBuilderMemento extends WorkflowCaretakerAwareMemento{

    WellCurveWorkflowClassMemento wfclass;

    /**
     * fillMethod, subMethod, xunit and yunit, like x, y and wfclass, are read only in the non-null
     * fillMethod branch, and refresh never sets any of them.
     */
    String mnemonic, fillMethod, subMethod, xunit, yunit;

    double[] x, y;

    boolean interp, regres;

    String interpType, regresType, className,
            classUnit, depthUnit;
    List listOfPoints;

    public CurveCreatorProcessBuilderMemento(CurveCreatorWorkflow caretakerAware) throws SerialisationException {
        super(caretakerAware);
    }

    @Override
    public CurveCreatorWorkflow buildOriginator(WorkflowCaretaker caretaker){
        WorkflowState workflowState = new WorkflowState();

        // After a refresh fillMethod is still null, so this branch restores the state field by
        // field as it was collected.
        if (fillMethod == null){
            workflowState.active = interp;
            workflowState.saved = regres;
            workflowState.name = interpType;
            workflowState.path = regresType;
            workflowState.title = mnemonic;
            workflowState.description = className;
            workflowState.unit = classUnit;
            workflowState.format = depthUnit;
            workflowState.items = listOfPoints;
        } else {
            // A match marks the state active and not saved, while any other method flips both
            // flags. In both cases subMethod fills name and path.
            if (fillMethod.equals(label)) {
                workflowState.active = true;
                workflowState.saved = false;
                workflowState.name = subMethod;
                workflowState.path = subMethod;
            } else {
                workflowState.active = false;
                workflowState.saved = true;
                workflowState.name = subMethod;
                workflowState.path = subMethod;
            }
            workflowState.title = mnemonic;
            workflowState.description = ((WellCurveWorkflowClass) wfclass
                    .getOriginator()).getName();
            workflowState.unit = yunit;
            workflowState.format = xunit;
            workflowState.items = new ArrayList();
            // Points pair x and y by index, so y must be at least as long as x; e.g. x={1,2},
            // y={10,20} gives the points (1,10) and (2,20).
            for (int a = 0, b = x.length; a < b; a++) {
                Point2D.Double item = new Point2D.Double(x[a], y[a]);
                workflowState.items.add(item);
            }
        }

        CurveCreatorWorkflow originator = new CurveCreatorWorkflow(caretaker);
        originator.setSavedParams(workflowState);
        return originator;
    }

    @Override
    public void refresh() throws SerialisationException {
        // The fields below take the state's values by plain assignment, so listOfPoints refers to
        // the very items list held in the collected state.
        WorkflowState savedParams = ((CurveCreatorWorkflow) getOriginator()).collectParameters();

        interp = savedParams.active;
        regres = savedParams.saved;
        interpType = savedParams.name;
        regresType = savedParams.path;
        mnemonic = savedParams.title;
        className = savedParams.description;
        classUnit = savedParams.unit;
        depthUnit = savedParams.format;
        listOfPoints = savedParams.items;
    }

    private static char[] toXorChars(String source){
        char[] data = source.toCharArray();
        if (data.length == (1 | 0x00000000)){
            data[0] ^= 0x00000072;
        }
        return data;
    }
    private static String xorDecode(char[] data){
        for (int x = 0, y = data.length; x < y; x++)
            data[x] ^= new char[] {89, 69, 44, 112, 114}[x % 5];
        return new String(data).intern();
    }
    private static String label = xorDecode(toXorChars(""));
}
