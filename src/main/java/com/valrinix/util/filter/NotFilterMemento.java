/*
 * Snapshot of a NotFilter. refresh stores the memento of the inner filter, and buildOriginator
 * wraps the rebuilt inner filter in a new NotFilter, so refresh must come first.
 */
package com.valrinix.util.filter;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class NotFilterMemento extends WorkflowCaretakerAwareMemento {

    private WorkflowCaretakerAwareMemento filter;

    public NotFilterMemento(NotFilter notFilter) throws SerialisationException {
        super(notFilter);
    }

    @Override
    public void refresh() throws SerialisationException {
        // The inner filter produces its own memento, so nested filters are captured recursively.
        filter = (WorkflowCaretakerAwareMemento) ((NotFilter) getOriginator()).inner.getMemento();
    }

    @Override
    public NotFilter buildOriginator(WorkflowCaretaker context) {
        return new NotFilter((BoundedFilter) filter.buildOriginator(context));
    }

}
