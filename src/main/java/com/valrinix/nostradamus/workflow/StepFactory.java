/*
 * ProcessFactory that gives the caretaker a new NamedStep on each createProcess call, so those
 * processes follow NamedStep's selection rule.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.workflow.ProcessFactory;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;

class StepFactory implements ProcessFactory {
	
	final WorkflowBuilder factory;
	
	StepFactory(WorkflowBuilder workflowBuilder) {
		factory = workflowBuilder;
	}
	
	@Override
	public WorkflowModel createProcess(WorkflowCaretaker caretaker) {
		return new NamedStep(caretaker);
	}
}
