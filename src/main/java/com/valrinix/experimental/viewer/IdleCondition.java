/*
 * Returns true only when both of the owner pencil tool's first and second region values are false;
 * compute() hands the ComputedValue base the result of isIdle(), derived from the given change
 * sources.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ComputedValue;
import com.valrinix.util.ChangeSource;

class IdleCondition
        extends ComputedValue {
    final PencilTool owner;

    @SuppressWarnings("unchecked")
    IdleCondition(PencilTool owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    protected Boolean isIdle() {
        return !(Boolean) PencilTool.getFirstRegion(owner).getValue() && !(Boolean) PencilTool.getSecondRegion(owner).getValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object compute() {
        return isIdle();
    }
}
