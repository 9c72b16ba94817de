/*
 * Snapshot of a ConstantFilter. refresh copies the result flag and a memento of the range from the
 * originator. buildOriginator makes a new ConstantFilter from those two values, taking the range
 * from the range memento's originator, so its context argument is not used.
 */
package com.valrinix.util.filter;

import com.valrinix.util.math.Range2;
import com.valrinix.util.math.RangeMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class ConstantFilterMemento extends WorkflowCaretakerAwareMemento {

    boolean result;
    private RangeMemento range;

    public ConstantFilterMemento(ConstantFilter constantFilter) throws SerialisationException {
        super(constantFilter);
    }

    @Override
    public void refresh() throws SerialisationException {
        // The range is kept as a memento, while the boolean is copied as a plain value.
        range = ((ConstantFilter) getOriginator()).range.toMemento();
        result = ((ConstantFilter) getOriginator()).result;
    }

    @Override
    public ConstantFilter buildOriginator(WorkflowCaretaker context) {
        return new ConstantFilter(result, (Range2) range.getOriginator());
    }

}
