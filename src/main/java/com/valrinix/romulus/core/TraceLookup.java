/*
 * Defines the query contract for trace sources: criteria queries, name lookups with or without
 * filtering, and whether an index backs them.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.Trace;

public interface TraceLookup extends HeaderedIterable {

    public boolean isIndexed();

    @Override
    public Iterable<Trace> query(Criteria c);

    public Iterable<Trace> getByName(String header);

    public Iterable<Trace> getByNameFiltered(String header, boolean exclude);
}
