/*
 * Saves a SimpleLithologyMixSourceBuilder as a memento and rebuilds one from it, in the same way
 * as the fluid mix memento but without a mixing model. refresh captures the latest results of both
 * lithology selectors as mementos, plus the B fraction as a quantity memento with its absolute
 * error held apart. buildOriginatorTyped creates a builder for the caretaker, restores both
 * selections and sets the rebuilt fraction. The fields are set only by refresh, so refresh must
 * run before any build.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;
import com.valrinix.workflow.WorkflowCaretaker;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;

/**
 * Long term storage of a simple lithology mix source builder, regardless of internal structure.
 */

public class SimpleLithologyMixSourceBuilder$SimpleLithologyMixSourceBuilderMemento extends
		WorkflowCaretakerAwareMemento {

	public SimpleLithologyMixSourceBuilder$SimpleLithologyMixSourceBuilderMemento(SimpleLithologyMixSourceBuilder builder)
			throws SerialisationException {
		super(builder);
	}

	@Override
	public void refresh() throws SerialisationException {
		SimpleLithologyMixSourceBuilder builder = (SimpleLithologyMixSourceBuilder)getOriginator();

		lithologyA = builder.getLithologyASelector().getSelection().getLatestResult().toMemento();

		lithologyB = builder.getLithologyBSelector().getSelection().getLatestResult().toMemento();

		// The fraction comes from the builder's fractionBField value; a value that isn't a
		// VolumetricRatio throws ClassCastException here.
		VolumetricRatio rhoB = (VolumetricRatio) builder.fractionBField.getValue();

		ratioB = (QuantityOriginator$QuantityMemento) new QuantityOriginator(NumberFormatter2.copyQuantity(rhoB)).getMemento();

		// The error is kept apart because the restore combines it with the memento's amount.
		ratioBError = NumberFormatter2.absoluteErrorIn(rhoB);
	}

	public SimpleLithologyMixSourceBuilder buildOriginatorTyped(WorkflowCaretaker caretaker) {
		SimpleLithologyMixSourceBuilder original = new SimpleLithologyMixSourceBuilder(caretaker);

		original.getLithologyASelector().setSelection(lithologyA.buildOriginatorTyped(caretaker));

		original.getLithologyBSelector().setSelection(lithologyB.buildOriginatorTyped(caretaker));

		// Rebuilds the fraction as amount plus or minus ratioBError in ratioUnit. For example, an
		// amount of 0.25 with error 0.02 gives 0.25 ± 0.02.
		VolumetricRatio bRatioCopy =  (VolumetricRatio) Quantity.valueOf(
				((Dimensionless) ((QuantityOriginator) ratioB.getOriginator()).getQuantity()).getAmount(),
				ratioBError
				, VolumetricRatio.ratioUnit);
		
		original.setFractionLithologyB(bRatioCopy);

		return original;
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		// Untyped entry point; gives the same result as buildOriginatorTyped.
		return buildOriginatorTyped(caretaker);
	}

	/**
	 * Memento of the latest result of the A selector, set by refresh.
	 */
	private WorkflowLatestResultMemento lithologyA;

	private WorkflowLatestResultMemento lithologyB;
	
	private QuantityOriginator$QuantityMemento ratioB;
	
	private double ratioBError;

}
