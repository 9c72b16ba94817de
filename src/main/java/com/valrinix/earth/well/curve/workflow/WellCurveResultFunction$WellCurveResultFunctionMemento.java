/*
 * A memento for a CurveResultFunction that saves only a memento of its source's reference. refresh
 * takes that from the current originator, and buildOriginator rebuilds the reference through the
 * caretaker and wraps it in a new CurveResultFunction.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class WellCurveResultFunction$WellCurveResultFunctionMemento extends WorkflowCaretakerAwareMemento {
	private WorkflowLatestResultMemento curveSelection;

	public WellCurveResultFunction$WellCurveResultFunctionMemento(CurveResultFunction originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		curveSelection = CurveResultFunction.sourceOf((CurveResultFunction) getOriginator()).toReference().createMemento();
	}

	@Override
	public CurveResultFunction buildOriginator(WorkflowCaretaker caretaker) {
		// This needs curveSelection, which only refresh sets, not the constructor.
		ContextReference selection = curveSelection.buildOriginator(caretaker);
		return new CurveResultFunction(selection);
	}
}
