package com.valrinix.experimental.viewer;

import org.apache.commons.collections.Predicate;

/** Matches the layer a {@link WeakCacheListener} made for one key. */
class RemoveEntryPredicate implements Predicate {
    final WeakCacheListener owner;
    final Object key;

    RemoveEntryPredicate(WeakCacheListener owner, Object key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public boolean evaluate(Object layer) {
        // Compares by identity and looks the key up on every call, so whatever entry the cache
        // holds now is the one that counts.
        return layer == WeakCacheListener.getCache(owner).get(key);
    }
}
