/*
 * Stores a ContextReference as its key, its shared flag and the position of its workflow in that
 * workflow's parent. The workflow itself is never stored, so rebuilding looks the position up
 * again in the caretaker it is given. The extra public builder methods all lead to
 * buildTypedOriginator.
 */
package com.valrinix.workflow;

import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento of a {@link ContextReference}: the key of the referenced (latest)
 * result, whether it is shared and, for a local reference, the position of its
 * workflow among the caretaker's workflows.
 */
public class WorkflowLatestResultMemento extends WorkflowCaretakerAwareMemento {

	private WorkflowClass key;

	private boolean shared;

	/**
	 * -1 stands for "no workflow". It is kept when the reference has no context, or the context
	 * has no parent.
	 */
	private int workflowIndex = -1;

	public WorkflowLatestResultMemento() {
	}

	public WorkflowLatestResultMemento(ContextReference originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		ContextReference reference = (ContextReference) getOriginator();
		key = reference.getKey();
		shared = reference.isShared();
		WorkflowModel context = reference.getContext();
		// Example: a reference whose workflow is the third one of its parent stores 2. A later
		// rebuild takes caretaker.getWorkflows().get(2).
		workflowIndex = context == null || context.getParent() == null ? -1
				: context.getParent().indexOfWorkflow(context);
	}

	public ContextReference buildTypedOriginator(WorkflowCaretaker caretaker) {
		WorkflowModel context = null;
		// A null caretaker, a stored -1, or an index beyond the caretaker's list yields a
		// reference with a null context rather than an exception.
		if (workflowIndex >= 0 && caretaker != null && workflowIndex < caretaker.getWorkflows().size()) {
			context = (WorkflowModel) caretaker.getWorkflows().get(workflowIndex);
		}
		return new ContextReference(key, context, shared);
	}

	// The names that the process builders' mementos use.
	public ContextReference buildOriginator_3(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}

	public ContextReference buildOriginatorTyped(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}

	public ContextReference buildOriginatorFor(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}

	public ContextReference createOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}

	@Override
	public ContextReference buildOriginator() {
		// Without a caretaker a new WorkflowCaretaker is made, and the context is whatever its
		// workflow list holds at the stored index.
		return buildTypedOriginator(new WorkflowCaretaker());
	}

	@Override
	public ContextReference buildOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}
}
