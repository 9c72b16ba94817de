package com.valrinix.workflow;

/**
 * A value delivered by a workflow process under its key; the type parameter
 * names the type of the value.
 *
 * @param <T> the type of the value
 */
public class WorkflowResult<T> extends IndexedValue {

	public WorkflowResult(WorkflowClass key, T value) {
		super(key, value);
	}
}
