/*
 * Saves and restores an ILCLFileDeliveryVelocityModellingProcessBuilder: the memento of its
 * property map plus mementos of the builders behind its two parameters. refresh fills these from
 * the live originator. buildTypedOriginator builds a new builder for a caretaker and puts each
 * saved part back. Calling buildTypedOriginator before any refresh dereferences null fields.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class DeliveryVelocityModellingProcessBuilder$ILCLFile$ILCLFileDeliveryVelocityModellingProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
	/**
	 * Stored as a plain Memento; restoration casts its originator back to PropertyMap2.
	 */
	private Memento propertyMap;
	private WorkflowLatestResultMemento geoBody;
	private WorkflowLatestResultMemento geoModel;

	public DeliveryVelocityModellingProcessBuilder$ILCLFile$ILCLFileDeliveryVelocityModellingProcessBuilderMemento(
			ILCLFileDeliveryVelocityModellingProcessBuilder originator)
			throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		// The property map is snapshotted directly, while each parameter is first turned into a
		// builder whose memento is kept.
		propertyMap = ((ILCLFileDeliveryVelocityModellingProcessBuilder) getOriginator()).getPropertyMap().getMemento();
		// geoBody pairs with the first parameter and geoModel with the second, matching the order
		// used when restoring.
		geoBody = ((ILCLFileDeliveryVelocityModellingProcessBuilder) getOriginator()).getFirstParameter().getParameter().createBuilder().getMemento();
		geoModel = ((ILCLFileDeliveryVelocityModellingProcessBuilder) getOriginator()).getSecondParameter().getParameter().createBuilder().getMemento();

	}

	public ILCLFileDeliveryVelocityModellingProcessBuilder buildTypedOriginator(WorkflowCaretaker caretaker) {
		ILCLFileDeliveryVelocityModellingProcessBuilder originator = new ILCLFileDeliveryVelocityModellingProcessBuilder(caretaker);
		// The cast throws if the saved originator is not a PropertyMap2.
		originator.setPropertyMap((PropertyMap2) propertyMap.getOriginator());
		originator.getFirstParameter().setParameter(geoBody.buildTypedOriginator(caretaker));
		originator.getSecondParameter().setParameter(geoModel.buildTypedOriginator(caretaker));

		return originator;
	}

	/**
	 * Satisfies the untyped MementoProvider contract by returning the typed builder.
	 */
	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}

}
