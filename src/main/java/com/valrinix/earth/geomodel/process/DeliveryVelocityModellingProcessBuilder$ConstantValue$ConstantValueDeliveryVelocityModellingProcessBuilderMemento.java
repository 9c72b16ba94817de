/*
 * Saves and restores a ConstantValueDeliveryVelocityModellingProcessBuilder in three parts: a
 * memento of its property map and mementos of the builders behind its first and second parameters.
 * refresh captures all three from the current originator. buildTypedOriginator creates a new
 * builder for the given caretaker and restores the map and both parameters, so refresh must run
 * before it.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class DeliveryVelocityModellingProcessBuilder$ConstantValue$ConstantValueDeliveryVelocityModellingProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
	/**
	 * Plain Memento, restored through getOriginator and a cast. The two parameter mementos, by
	 * contrast, are rebuilt with the caretaker.
	 */
	private Memento propertyMap;
	private WorkflowLatestResultMemento geoBody;
	private WorkflowLatestResultMemento geoModel;

	public DeliveryVelocityModellingProcessBuilder$ConstantValue$ConstantValueDeliveryVelocityModellingProcessBuilderMemento(
			ConstantValueDeliveryVelocityModellingProcessBuilder originator)
			throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		// Each call reads the originator's current state, so a later refresh replaces all three
		// snapshots.
		propertyMap = ((ConstantValueDeliveryVelocityModellingProcessBuilder) getOriginator()).getPropertyMap().getMemento();
		// The first parameter is saved as geoBody and the second as geoModel; buildTypedOriginator
		// restores them in the same pairing.
		geoBody = ((ConstantValueDeliveryVelocityModellingProcessBuilder) getOriginator()).getFirstParameter().getParameter().createBuilder().getMemento();
		geoModel = ((ConstantValueDeliveryVelocityModellingProcessBuilder) getOriginator()).getSecondParameter().getParameter().createBuilder().getMemento();

	}

	public ConstantValueDeliveryVelocityModellingProcessBuilder buildTypedOriginator(WorkflowCaretaker caretaker) {
		ConstantValueDeliveryVelocityModellingProcessBuilder originator = new ConstantValueDeliveryVelocityModellingProcessBuilder(caretaker);
		// The cast throws ClassCastException if the saved memento's originator is not a
		// PropertyMap2.
		originator.setPropertyMap((PropertyMap2) propertyMap.getOriginator());
		originator.getFirstParameter().setParameter(geoBody.buildTypedOriginator(caretaker));
		originator.getSecondParameter().setParameter(geoModel.buildTypedOriginator(caretaker));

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
