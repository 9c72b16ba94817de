package com.valrinix.util;

import java.lang.ref.WeakReference;

/**
 * Entry of a {@link WeakHashSet} bucket. It is queued on the {@link ReferenceCleaner} once its key is collected;
 * clearing it (by the cleaner or by a removal) takes it out of its set.
 */
class WeakEntry extends WeakReference {
    final WeakHashSet set;
    WeakEntry next;
    int bucket;

    WeakEntry(WeakHashSet set, Object key, WeakEntry next, int bucket) {
        // Registering on the shared cleaner's queue lets entries whose keys are collected be found
        // and cleared.
        super(key, ReferenceCleaner.instance.queue);
        this.set = set;
        this.next = next;
        this.bucket = bucket;
    }

    @Override
    public void clear() {
        super.clear();
        // Unlinking after super.clear means a cleaner clear and an explicit removal both take the
        // entry out of its bucket.
        WeakHashSet.unlink(set, this);
    }
}
