/*
 * Saves and rebuilds the source and operand references of a LogCurveArithmetic as workflow
 * mementos. refresh records a memento for the single source when the originator is not binary, and
 * one for each non-null operand. buildOriginator later turns those mementos back into
 * ContextReferences through a caretaker and fills a fresh LogCurveArithmetic with them.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowCaretaker;

public class LogBlockingBoundaryCurveStrategyMemento extends
		WorkflowCaretakerAwareMemento {

	private WorkflowLatestResultMemento selection;

	private WorkflowLatestResultMemento density;

	private WorkflowLatestResultMemento pSonic;

	private WorkflowLatestResultMemento selectPSonic;

	public LogBlockingBoundaryCurveStrategyMemento(
			LogCurveArithmetic originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		// Only non-binary arithmetic records a single source. When a branch is skipped, the field
		// keeps any memento from an earlier refresh.
		if (!((LogCurveArithmetic) getOriginator()).isBinary()) {
			selection = ((LogCurveArithmetic) getOriginator()).singleSource
					.toReference().toMemento();
		}

		if (((LogCurveArithmetic) getOriginator()).leftOperand != null) {
			density = ((LogCurveArithmetic) getOriginator()).leftOperand
					.toReference().toMemento();
		}

		if (((LogCurveArithmetic) getOriginator()).rightOperand != null) {
			pSonic = ((LogCurveArithmetic) getOriginator()).rightOperand
					.toReference().toMemento();
		}
	}

	@Override
	public LogCurveArithmetic buildOriginator(WorkflowCaretaker caretaker) {
		ContextReference left = null;
		ContextReference right = null;
		LogCurveArithmetic originator = new LogCurveArithmetic();
		if (selection != null) {
			left = (ContextReference) (selection
					.buildOriginator(caretaker));
		}
		// setSource receives null when no selection memento exists.
		originator.setSource(left);

		// left is reused here. A left operand memento replaces the source reference. Without one,
		// the source reference itself becomes the left operand.
		if (density != null) {
			left = (ContextReference) (density.buildOriginator(caretaker));
		}

		if (pSonic != null) {
			right = (ContextReference) (pSonic.buildOriginator(caretaker));
		}

		originator.setOperands(left, right);
		return originator;
	}
}
