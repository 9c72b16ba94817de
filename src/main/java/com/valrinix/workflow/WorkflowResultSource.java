package com.valrinix.workflow;

/**
 * A source of a workflow's result, as the well log processes and their
 * mementos name a {@link Locatable}: its result is resolved in a value store.
 */
public interface WorkflowResultSource extends Locatable {

	/**
	 * The result is whatever accept returns for this store; nothing is cached here.
	 */
	default Object getResult(ValueStore valueStore) {
		return accept(valueStore);
	}
}
