package com.valrinix.util.filter;

import com.valrinix.util.serialisation.MementoProvider;

/**
 * A {@link Criterion} that also knows its bounds
 */
public interface BoundedFilter extends Criterion, MementoProvider {

    Comparable getLower();

    Comparable getUpper();

    /** Callers name getLower also getLowerBound. */
    default Comparable getLowerBound() {
        return getLower();
    }

    /** Callers name getUpper also getUpperBound. */
    default Comparable getUpperBound() {
        return getUpper();
    }

}
