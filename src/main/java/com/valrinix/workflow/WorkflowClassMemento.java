/*
 * Stores a WorkflowClass as two strings, its class name and the name of its target class.
 * buildOriginator loads the target class by that name and makes a new WorkflowClass.
 */
package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento of a {@link WorkflowClass}: its name and the name of its target
 * class.
 */
public class WorkflowClassMemento extends Memento {

	private String className;

	private String targetClassName;

	public WorkflowClassMemento() {
	}

	public WorkflowClassMemento(WorkflowClass originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		WorkflowClass workflowClass = (WorkflowClass) getOriginator();
		className = workflowClass.getClassName();
		// refresh needs a target class, since only its name is read here.
		targetClassName = workflowClass.getTargetClass().getName();
	}

	public WorkflowClass buildOriginator() {
		try {
			return new WorkflowClass(className, Class.forName(targetClassName));
		} catch (ClassNotFoundException e) {
			// A target class that can't be loaded becomes a WorkflowException whose message is the
			// class name.
			throw new WorkflowException(targetClassName, e);
		}
	}

	protected MementoProvider createOriginator() {
		return buildOriginator();
	}
}
