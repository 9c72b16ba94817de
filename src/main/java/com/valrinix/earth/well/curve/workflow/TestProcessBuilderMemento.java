/*
 * A memento for CurveWorkflowBuilder that keeps no state: refresh does nothing, and
 * buildOriginator returns a new CurveWorkflowBuilder each time, ignoring the caretaker.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class TestProcessBuilderMemento extends WorkflowCaretakerAwareMemento  {

	public TestProcessBuilderMemento(CurveWorkflowBuilder originator) throws SerialisationException {
		super(originator);
		refresh();
	}

	@Override
	public CurveWorkflowBuilder buildOriginator(WorkflowCaretaker caretaker) {
		return new CurveWorkflowBuilder();
	}

	@Override
	public void refresh() throws SerialisationException {
		// Do nothing
	}

}
