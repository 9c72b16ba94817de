/*
 * Snapshot of an OrFilter. refresh captures one memento for each operand, and buildOriginator
 * rebuilds an OrFilter from them in the same left/right order. refresh must run before
 * buildOriginator, since filterOne and filterTwo are only set there.
 */
package com.valrinix.util.filter;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class OrFilterMemento extends WorkflowCaretakerAwareMemento {

    private WorkflowCaretakerAwareMemento filterOne;
    private WorkflowCaretakerAwareMemento filterTwo;

    public OrFilterMemento(OrFilter orFilter) throws SerialisationException {
        super(orFilter);
    }

    @Override
    public void refresh() throws SerialisationException {
        // Each operand supplies its own memento, so nested filters are captured recursively.
        filterOne = (WorkflowCaretakerAwareMemento) ((OrFilter) getOriginator()).left.getMemento();
        filterTwo = (WorkflowCaretakerAwareMemento) ((OrFilter) getOriginator()).right.getMemento();
    }

    @Override
    public OrFilter buildOriginator(WorkflowCaretaker context) {
        return new OrFilter((BoundedFilter) filterOne.buildOriginator(context), (BoundedFilter) filterTwo.buildOriginator(context));
    }
}
