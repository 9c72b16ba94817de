package com.valrinix.nostradamus;

import com.valrinix.util.Component2;

/**
 * A common base class for workflow steps
 */
public abstract class BaseStep extends Component2 {
    /**
     * The workflow step responsible for the management of this component
     */
    protected EntryManager step;

    /**
     * Creates a new component base for the given workflow step
     * @param step the owner step
     */
    public BaseStep(final EntryManager step) {
        this.step = step;
    }

    /**
     * Returns the workflow step owning this component.
     * @return the step of this component.
     */
    public EntryManager getStep() {
        return step;
    }
}
