/*
 * Saves a TrendyFluidSourceProcess by keeping only a concrete memento of its TrendyFluid source,
 * fetched through the static getSource. Restoring creates a new process for the caretaker and
 * hands it the fluid rebuilt from that memento through the static setSource. The field is set only
 * by refresh, so refresh must run before any build.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.earth.medium.TrendyFluid$TrendyFluidMemento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowCaretaker;

/**
 * Long term storage of a trendy fluid source, regardless of internal structure.
 */

public class TrendyFluidSourceBuilder$TrendyFluidSourceBuilderMemento extends
		WorkflowCaretakerAwareMemento {

	public TrendyFluidSourceBuilder$TrendyFluidSourceBuilderMemento(TrendyFluidSourceProcess process)
			throws SerialisationException {
		super(process);
	}

	@Override
	public void refresh() throws SerialisationException {
		TrendyFluidSourceProcess process = (TrendyFluidSourceProcess)getOriginator();

		// Only the source fluid is kept; the process's other state is not stored here.
		trendyFluid = TrendyFluidSourceProcess.getSource(process).getConcreteMemento();
	}

	public TrendyFluidSourceProcess buildOriginatorTyped(WorkflowCaretaker caretaker) {
		TrendyFluidSourceProcess copy = new TrendyFluidSourceProcess(caretaker);

		// The memento's originator is cast to TrendyFluid before it is set on the new process.
		TrendyFluidSourceProcess.setSource(copy, (TrendyFluid)trendyFluid.getOriginator());

		return copy;
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		// Untyped entry point; gives the same result as buildOriginatorTyped.
		return buildOriginatorTyped(caretaker);
	}
	
	private TrendyFluid$TrendyFluidMemento trendyFluid;
}
