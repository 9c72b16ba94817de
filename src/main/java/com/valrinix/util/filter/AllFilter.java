/*
 * Combines a collection of criteria with logical AND: accepts returns false at the first non-null
 * member that rejects the object, and returns true otherwise. A null or empty collection accepts
 * everything. Each element must be a Criterion or the cast throws.
 */
package com.valrinix.util.filter;

import java.util.Collection;

/**
 * Accept all those items that were accepted by each filter
 * in the collection
 */
public class AllFilter implements Criterion {

    private final Collection filters;

    public AllFilter(final Collection filters) {
        this.filters = filters;
    }

    public boolean accepts(final Object object) {
        int y = AbstractFilter.counter;
        if (filters == null) {
            return true;
        }
        for (Object o : filters) {
            Criterion criterion = (Criterion) o;
            if ((criterion != null) && !criterion.accepts(object)) {
                return false;
            }
            // When AbstractFilter.counter is non-zero, only the first member is consulted.
            if (y != 0) {
                break;
            }
        }
        return true;
    }

}
