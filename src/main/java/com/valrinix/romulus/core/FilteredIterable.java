package com.valrinix.romulus.core;

import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

/**
 * Wraps the iterable of results from a source and only provides items that match a criteria descriptor.
 */
class FilteredIterable implements Iterable {
    private Criteria header;
    final WrappedSource source;

    // The owning result set
    public FilteredIterable(WrappedSource resultSet, Criteria descriptor) {
        source = resultSet;
        this.header = descriptor;
    }

    @Override
    public Iterator iterator() {
        return IteratorUtils.filteredIterator(WrappedSource.unwrap(source).iterator(), new RecordFilter(this));
    }

    static Criteria getHeader(FilteredIterable iterable) {
        return iterable.header;
    }
}
