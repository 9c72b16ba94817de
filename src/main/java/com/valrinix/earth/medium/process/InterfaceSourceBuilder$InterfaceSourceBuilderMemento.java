/*
 * Snapshots an InterfaceSourceBuilder and later rebuilds it. refresh records a memento of the
 * source behind each of the builder's two selectors, and createOriginator makes a new builder on
 * the given caretaker and points its selectors at originators rebuilt from those mementos.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class InterfaceSourceBuilder$InterfaceSourceBuilderMemento
		extends WorkflowCaretakerAwareMemento {
	
	private WorkflowLatestResultMemento upper, lower;

	public InterfaceSourceBuilder$InterfaceSourceBuilderMemento(final InterfaceSourceBuilder subject)
			throws SerialisationException {
		super(subject);
	}
	
	@Override
	public void refresh() throws SerialisationException {
		final InterfaceSourceBuilder subject = (InterfaceSourceBuilder) getOriginator();
		// Walks selector, target and source, so both selectors need a target with a source when
		// refresh runs.
		upper = subject.getUpperSelector().getTarget().getSource().createMemento();
		lower = subject.getLowerSelector().getTarget().getSource().createMemento();
		
	}

	public InterfaceSourceBuilder createOriginator(
			final WorkflowCaretaker caretaker) {
		InterfaceSourceBuilder ret = new InterfaceSourceBuilder(caretaker);
		// upper and lower are set only by refresh, which must have run before this.
		ret.getUpperSelector().setTarget(upper.buildOriginator(caretaker));
		ret.getLowerSelector().setTarget(lower.buildOriginator(caretaker));
		return ret;
	}

	@Override
	public MementoProvider buildOriginator(final WorkflowCaretaker caretaker) {
		return createOriginator(caretaker);
	}
}
