/*
 * Snapshot of an AndFilter. refresh captures one memento for each operand, and buildOriginator
 * rebuilds an AndFilter from them in the same left/right order. refresh must run before
 * buildOriginator, since filterOne and filterTwo are only set there.
 */
package com.valrinix.util.filter;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class AndFilterMemento extends WorkflowCaretakerAwareMemento {

    private WorkflowCaretakerAwareMemento filterOne;
    private WorkflowCaretakerAwareMemento filterTwo;

    public AndFilterMemento(AndFilter andFilter) throws SerialisationException {
        super(andFilter);
    }
    @Override
    public void refresh() throws SerialisationException {
        // Each operand supplies its own memento, so nested filters are captured recursively.
        filterOne = (WorkflowCaretakerAwareMemento) ((AndFilter) getOriginator()).left.getMemento();
        filterTwo = (WorkflowCaretakerAwareMemento) ((AndFilter) getOriginator()).right.getMemento();
    }

    @Override
    public AndFilter buildOriginator(WorkflowCaretaker context) {
        return new AndFilter((BoundedFilter) filterOne.buildOriginator(context), (BoundedFilter) filterTwo.buildOriginator(context));
    }
}
