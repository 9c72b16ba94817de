package com.valrinix.workflow;

/**
 * Wraps the possibly two states of a workflow data retrieved from the context:
 * a reference, or a plain value.
 */
public interface Locatable {

	/**
	 * Gets the workflow where this data is found.
	 * 
	 * @return the base workflow, or <code>null</code> if the value is found in
	 *         the root scope.
	 */
	public WorkflowModel getContext();

	/**
	 * Gets the value key in the value store.
	 * 
	 * @return the key to the value/reference.
	 */
	public WorkflowClass getKey();

	/**
	 * Resolves the value through the given value store.
	 * 
	 * @return the resolved value.
	 */
	public Object accept(ValueStore valueStore);

	// The name that the medium process sources use.
	default Object locate(ValueStore valueStore) {
		return accept(valueStore);
	}

	/**
	 * Converts this workflow data to a reference object.
	 * 
	 * @return the reference to this workflow data.
	 */
	public ContextReference toReference();

	// The reference under the names that the process builders' mementos use.
	// The name that the well log processes use.
	default Object resolve(ValueStore valueStore) {
		return accept(valueStore);
	}

	default ContextReference getSource() {
		return toReference();
	}

	default ContextReference getWorkflow() {
		return toReference();
	}

	default ContextReference getNode() {
		return toReference();
	}

	default ContextReference getLatestResult() {
		return toReference();
	}

	default ContextReference createBuilder() {
		return toReference();
	}
}
