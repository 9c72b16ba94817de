/*
 * SessionFactory that answers every createSession call with a newly constructed
 * WorkflowDataAccess, used as the caretaker's value store.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.workflow.SessionFactory;
import com.valrinix.workflow.ValueStore;

class ModelFactory implements SessionFactory {

	final WorkflowBuilder factory;
	
	ModelFactory(WorkflowBuilder workflowBuilder) {
		factory = workflowBuilder;
	}
	
	@Override
	public ValueStore createSession() {
		return new WorkflowDataAccess();
	}
}
