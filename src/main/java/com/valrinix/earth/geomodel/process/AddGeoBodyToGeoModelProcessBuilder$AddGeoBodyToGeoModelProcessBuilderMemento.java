/*
 * Saves and restores an AddGeoBodyToGeoModelProcessBuilder. refresh snapshots its body and model
 * parameters as mementos of their own builders. buildTypedOriginator then creates a fresh builder
 * under a given caretaker and restores both parameters from those snapshots. refresh must run
 * first, or both fields are still null.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class AddGeoBodyToGeoModelProcessBuilder$AddGeoBodyToGeoModelProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

	private WorkflowLatestResultMemento geoBody;
	private WorkflowLatestResultMemento geoModel;

	public AddGeoBodyToGeoModelProcessBuilder$AddGeoBodyToGeoModelProcessBuilderMemento(
			AddGeoBodyToGeoModelProcessBuilder originator)
			throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		// Each parameter is turned into a builder and that builder's memento is kept, so the
		// snapshot reflects the parameter's value at the time of the call.
		geoBody =
				((AddGeoBodyToGeoModelProcessBuilder) getOriginator())
						.getGeoBodyParameter().getParameter().
						createBuilder().getMemento();
		geoModel =
				((AddGeoBodyToGeoModelProcessBuilder) getOriginator())
						.getGeoModelParameter().getParameter().createBuilder()
						.getMemento();
	}

	public AddGeoBodyToGeoModelProcessBuilder buildTypedOriginator(WorkflowCaretaker caretaker) {
		AddGeoBodyToGeoModelProcessBuilder originator = new AddGeoBodyToGeoModelProcessBuilder(caretaker);
		// Each nested memento is rebuilt with the same caretaker as the new builder.
		originator.getGeoBodyParameter().setParameter(geoBody.buildTypedOriginator(caretaker));
		originator.getGeoModelParameter().setParameter(geoModel.buildTypedOriginator(caretaker));

		return originator;
	}

	/**
	 * Untyped MementoProvider hook that delegates to buildTypedOriginator.
	 */
	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}
}
