/*
 * Captures the velocity held by an LFIVParametersSourceBuilder and restores it into a new builder.
 * refresh reads the builder's value through readLfiv, passes its quantity through copyQuantity and
 * wraps the result in a QuantityOriginator memento. createOriginator unwraps that quantity,
 * falling back to LFIV_DEFAULT when nothing was recorded.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import org.jscience.physics.quantities.Velocity;

public class LFIVParametersSourceBuilder$LFIVParametersSourceBuilderMemento
		extends WorkflowCaretakerAwareMemento {
	
	private QuantityOriginator$QuantityMemento lfiv;

	public LFIVParametersSourceBuilder$LFIVParametersSourceBuilderMemento(final LFIVParametersSourceBuilder subject)
			throws SerialisationException {
		super(subject);
	}
	
	@Override
	public void refresh() throws SerialisationException {
		final LFIVParametersSourceBuilder subject = (LFIVParametersSourceBuilder) getOriginator();
		// Chain: read the builder's value holder, take its quantity, run it through copyQuantity,
		// then capture the result in a memento.
		lfiv = (new QuantityOriginator(((NumberFormatter2.<Velocity>copyQuantity(LFIVParametersSourceBuilder.readLfiv(subject).getQuantity())))).createMemento());
	}

	public LFIVParametersSourceBuilder createOriginator(
			final WorkflowCaretaker caretaker) {
		LFIVParametersSourceBuilder ret = new LFIVParametersSourceBuilder(caretaker);
		// lfiv is null until refresh has stored a value, and in that case the new builder gets
		// LFIV_DEFAULT.
		ret.setLfiv(lfiv == null ? LFIVParametersSourceBuilder.LFIV_DEFAULT
				: (Velocity) ((QuantityOriginator) lfiv.getOriginator()).getQuantity());
		return ret;
	}

	@Override
	public MementoProvider buildOriginator(final WorkflowCaretaker caretaker) {
		return createOriginator(caretaker);
	}
}
