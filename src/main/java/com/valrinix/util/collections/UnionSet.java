/*
 * A Set view of the union of several collections. contains asks each collection in turn, while
 * iterator and size copy all elements afresh on every call, so later changes to the collections
 * show.
 */
package com.valrinix.util.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Read-only Set view of the union of one or more read-only Collections.
 */
public class UnionSet extends AbstractSet {

    private final Collection[] sets;

    public UnionSet(Collection[] collections) {
        this.sets = collections;
    }

    @Override
    public boolean contains(Object object) {
        for (Collection collection : sets) {
            if (collection.contains(object))
                return true;
        }
        return false;
    }

    private Set elements() {
        // Duplicates collapse in first-seen order: {a,b} with {b,c} gives a, b, c and size 3.
        Set all = new LinkedHashSet();
        for (Collection collection : sets)
            all.addAll(collection);
        return Collections.unmodifiableSet(all);
    }

    @Override
    public Iterator iterator() {
        return elements().iterator();
    }

    @Override
    public int size() {
        return elements().size();
    }
}
