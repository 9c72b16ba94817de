/*
 * Holds a Step as plain values: refresh copies its name, enabled flag, result type name and the
 * memento of its process host. buildTypedOriginator turns these into a new Step. The host is
 * rebuilt against the given caretaker when its memento is caretaker-aware; otherwise the host
 * memento's stored originator is used.
 */
package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento of a workflow {@link Step}: its name, whether it is enabled, the
 * name of its result type and the memento of the process host that builds its
 * processes.
 */
public class ProcessBuilderInfoMemento extends WorkflowCaretakerAwareMemento {

	private String name;

	private boolean enabled;

	private String typeName;

	private Memento host;

	public ProcessBuilderInfoMemento() {
	}

	public ProcessBuilderInfoMemento(Step originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		Step step = (Step) getOriginator();
		name = step.getName();
		enabled = step.isEnabled();
		// A step without a type, or without a host, stores null here, and the rebuilt step gets
		// null in the same place.
		typeName = step.getType() == null ? null : step.getType().getName();
		host = step.getParent() == null ? null : step.getParent().getMemento();
	}

	public Step buildTypedOriginator(WorkflowCaretaker caretaker) {
		ProcessHost parent = null;
		if (host instanceof WorkflowCaretakerAwareMemento) {
			parent = (ProcessHost) ((WorkflowCaretakerAwareMemento) host).buildOriginator(caretaker);
		} else if (host != null) {
			parent = (ProcessHost) host.getOriginator();
		}
		Class type = null;
		if (typeName != null) {
			try {
				// The type travels only by name. A class that can't be loaded when the memento is
				// rebuilt becomes a WorkflowException whose message is that name.
				type = Class.forName(typeName);
			} catch (ClassNotFoundException e) {
				throw new WorkflowException(typeName, e);
			}
		}
		Step step = new Step(parent, name, type);
		step.setEnabled(enabled);
		return step;
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}
}
