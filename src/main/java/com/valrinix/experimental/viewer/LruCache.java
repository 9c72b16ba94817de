/*
 * Map that keeps insertion order and drops its eldest entry when an insertion takes it past 1000
 * entries.
 */
package com.valrinix.experimental.viewer;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCache extends LinkedHashMap {

    final GeometryBuilder owner;

    LruCache(GeometryBuilder owner, int initialCapacity) {
        super(initialCapacity);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each insertion: at 1001 entries the eldest is removed, bringing the size
        // back to 1000. Lookups do not refresh an entry, because the one-argument constructor
        // keeps insertion order.
        return size() > 1000;
    }
}
