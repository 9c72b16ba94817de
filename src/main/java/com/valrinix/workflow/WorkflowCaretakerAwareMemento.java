package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * A memento whose originator is rebuilt against a workflow caretaker, which
 * supplies the workflows and application state the originator works with.
 */
public abstract class WorkflowCaretakerAwareMemento extends Memento {

	public WorkflowCaretakerAwareMemento() {
	}

	public WorkflowCaretakerAwareMemento(MementoProvider originator) throws SerialisationException {
		super(originator);
	}

	/**
	 * Rebuilds the originator of this memento.
	 *
	 * @param caretaker the caretaker that holds the workflows the originator refers to
	 * @return the rebuilt originator
	 */
	public abstract MementoProvider buildOriginator(WorkflowCaretaker caretaker);

	/** Without a caretaker at hand the originator is rebuilt against a new one. */
	public MementoProvider buildOriginator() {
		// A new caretaker is made on each call, so originators rebuilt this way don't share one.
		return buildOriginator(new WorkflowCaretaker());
	}

	/**
	 * The generic memento path creates the originator through this.
	 */
	protected MementoProvider createOriginator() {
		return buildOriginator();
	}
}
