package com.valrinix.workflow;

/**
 * A root-level reference to the latest value that the workflows delivered
 * under a key.
 */
public class ComponentProperty extends ContextReference {

	public ComponentProperty(WorkflowClass key) {
		super(key);
	}
}
