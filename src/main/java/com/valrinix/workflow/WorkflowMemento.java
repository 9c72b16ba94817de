/*
 * Stores a whole WorkflowModel as its name and the list of its steps' mementos, in step order.
 * buildTypedOriginator creates a new model bound to the given caretaker and rebuilds each step in
 * turn. Caretaker-aware mementos are rebuilt against that caretaker; any other memento gives back
 * its stored originator. The steps are then appended in a single call.
 */
package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Memento of a whole {@link WorkflowModel}: its name and the mementos of its
 * steps, in order.
 */
public class WorkflowMemento extends WorkflowCaretakerAwareMemento {

	private String name;

	/**
	 * Starts as an empty list, so a memento that was never refreshed rebuilds a named workflow
	 * with no steps.
	 */
	private List steps = new ArrayList();

	public WorkflowMemento() {
	}

	public WorkflowMemento(WorkflowModel originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		WorkflowModel workflow = (WorkflowModel) getOriginator();
		name = workflow.getName();
		steps = Memento.buildMementoes(workflow.getEntries());
	}

	public WorkflowModel buildTypedOriginator(WorkflowCaretaker caretaker) {
		WorkflowModel workflow = new WorkflowModel(caretaker);
		workflow.setName(name);
		List restored = new ArrayList();
		for (Iterator it = steps.iterator(); it.hasNext();) {
			Memento memento = (Memento) it.next();
			restored.add(memento instanceof WorkflowCaretakerAwareMemento
					? ((WorkflowCaretakerAwareMemento) memento).buildOriginator(caretaker)
					: memento.getOriginator());
		}
		// Each restored originator has to be a Step, because the array is typed Step[]. Any other
		// object makes toArray throw ArrayStoreException.
		workflow.appendAll((Step[]) restored.toArray(new Step[restored.size()]));
		return workflow;
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		return buildTypedOriginator(caretaker);
	}
}
