package com.valrinix.util;

import java.util.Collections;
import java.util.List;

/**
 * A value worked out when first asked for, and again when one of its sources changes, whose value is a list:
 * subclasses give the elements in {@link #computeElements()} (or the whole value in {@link #compute()}).
 */
public abstract class ComputedList extends ActionBase {

    public ComputedList() {
    }

    public ComputedList(ChangeSource[] sources) {
        super(sources);
    }

    /** The elements of the list. */
    protected List computeElements() {
        // An empty immutable list, not null, when a subclass overrides neither method.
        return Collections.EMPTY_LIST;
    }

    @Override
    protected Object compute() {
        // A subclass overriding compute bypasses computeElements.
        return computeElements();
    }
}
