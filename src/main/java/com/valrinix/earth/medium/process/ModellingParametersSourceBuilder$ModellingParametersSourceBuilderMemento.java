/*
 * Snapshots the depth and iteration count of a ModellingParametersSourceBuilder and restores them
 * into a new builder. refresh reads the depth from the builder's depth selector, passes it through
 * copyQuantity into a quantity memento, keeps its absolute error in a separate double and reads
 * the iteration count. createOriginator builds a builder on the caretaker, sets the count and
 * rebuilds the depth from the stored amount, error and unit.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

public class ModellingParametersSourceBuilder$ModellingParametersSourceBuilderMemento
		extends WorkflowCaretakerAwareMemento {
	
	private QuantityOriginator$QuantityMemento depth;
	/**
	 * Kept beside the depth memento and recombined with its amount in createOriginator.
	 */
	private double depthError;
	private int iterations;

	public ModellingParametersSourceBuilder$ModellingParametersSourceBuilderMemento(
			final ModellingParametersSourceBuilder subject) throws SerialisationException {
		super(subject);
	}
	
	@Override
	public void refresh() throws SerialisationException {
		final ModellingParametersSourceBuilder subject =
				(ModellingParametersSourceBuilder) getOriginator();
		// The cast assumes the selector's value is a Length.
		final Length dp = (Length) ModellingParametersSourceBuilder.readDepthSelector(subject).getValue();
		depth = new QuantityOriginator(NumberFormatter2.<Length>copyQuantity(dp)).createMemento();
		depthError = NumberFormatter2.absoluteErrorIn(dp);
		iterations = ModellingParametersSourceBuilder.readIterations(subject);
	}

	public ModellingParametersSourceBuilder createOriginator(
			final WorkflowCaretaker caretaker) {
		ModellingParametersSourceBuilder ret = new ModellingParametersSourceBuilder(caretaker);
		// iterations is 0 if refresh never ran.
		ret.setIterations(iterations);
		final Length dp = (Length) ((QuantityOriginator) depth.getOriginator()).getQuantity();
		// Rebuilt from amount, saved error and the stored unit, so a depth of 1500 m with error 10
		// m comes back as 1500 m with error 10 m.
		ret.setDepth((Length) Quantity.valueOf(dp.getAmount(), depthError, dp.getUnit()));
		return ret;
	}

	@Override
	public MementoProvider buildOriginator(final WorkflowCaretaker caretaker) {
		return createOriginator(caretaker);
	}
}
