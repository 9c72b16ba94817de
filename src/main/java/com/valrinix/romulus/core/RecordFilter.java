package com.valrinix.romulus.core;

import org.apache.commons.collections.Predicate;

/**
 * Provides only records that are matched by the result criteria. Used by a FilteredIterable.
 */
class RecordFilter implements Predicate {
    final FilteredIterable iterable;

    // The owning iterable we are wrapping
    RecordFilter(FilteredIterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public boolean evaluate(Object o) {
        // Get the header descriptor and test the record against it to determine if it matches
        ResultRow r = (ResultRow) o;
        Criteria d = FilteredIterable.getHeader(iterable);
        return d.matches(r);
    }
}
