/*
 * Snapshots a LithoFluidCombinationSourceBuilder and rebuilds it. refresh stores a memento for the
 * source behind each of the three selectors, plus the net-to-gross ratio as a quantity memento and
 * its absolute error as a plain double. createOriginator builds a fresh builder on the caretaker,
 * points the three selectors at the rebuilt sources and joins amount and error back into a
 * VolumetricRatio. refresh must run before createOriginator, as the fields are null until then.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;

public class LithoFluidCombinationSourceBuilder$GassmannCombinationSourceBuilderMemento
		extends WorkflowCaretakerAwareMemento {
	
	private WorkflowLatestResultMemento nonReservoir, reservoir, fluid;
	private QuantityOriginator$QuantityMemento netToGross;
	/**
	 * Held apart from netToGross and recombined on restore, so a ratio of 0.75 with error 0.05
	 * comes back as 0.75 with error 0.05.
	 */
	private double netToGrossError;

	public LithoFluidCombinationSourceBuilder$GassmannCombinationSourceBuilderMemento(
			final LithoFluidCombinationSourceBuilder subject) throws SerialisationException {
		super(subject);
	}
	
	@Override
	public void refresh() throws SerialisationException {
		final LithoFluidCombinationSourceBuilder subject =
				(LithoFluidCombinationSourceBuilder) getOriginator();
		// Each selector needs a target with a source at this point.
		nonReservoir = subject.getNonReservoirSelector().getTarget().getSource().createMemento();
		reservoir = subject.getReservoirSelector().getTarget().getSource().createMemento();
		fluid = subject.getPoreFluidSelector().getTarget().getSource().createMemento();
		final VolumetricRatio ntg = subject.getNetToGross();
		netToGross = new QuantityOriginator(NumberFormatter2.<VolumetricRatio>copyQuantity(ntg)).
				createMemento();
		// The error is read from the builder's own ratio, not from the value passed through
		// copyQuantity.
		netToGrossError = NumberFormatter2.absoluteErrorIn(ntg);
	}

	public LithoFluidCombinationSourceBuilder createOriginator(
			final WorkflowCaretaker caretaker) {
		LithoFluidCombinationSourceBuilder ret =
				new LithoFluidCombinationSourceBuilder(caretaker);
		ret.getNonReservoirSelector().setTarget(nonReservoir.buildOriginator(caretaker));
		ret.getReservoirSelector().setTarget(reservoir.buildOriginator(caretaker));
		ret.getPoreFluidSelector().setTarget(fluid.buildOriginator(caretaker));
		// Amount comes from the stored quantity and error from netToGrossError, and the unit is
		// always VolumetricRatio.ratioUnit.
		ret.setNetToGross((VolumetricRatio) Quantity.valueOf(
				((Dimensionless) ((QuantityOriginator) netToGross.getOriginator()).getQuantity()).
				getAmount(), netToGrossError, VolumetricRatio.ratioUnit));
		return ret;
	}

	@Override
	public MementoProvider buildOriginator(final WorkflowCaretaker caretaker) {
		return createOriginator(caretaker);
	}
}
