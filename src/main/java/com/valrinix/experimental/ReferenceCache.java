/*
 * Maps keys to SoftEntry wrappers in a ConcurrentHashMap, each built with this cache so it can
 * reach the shared ReferenceQueue through getQueue. Each get, remove and put first drains that
 * queue, so entries it reports are dropped before the map is read or changed.
 */
package com.valrinix.experimental;

import com.valrinix.util.serialisation.Memento;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

public class ReferenceCache {

    private ConcurrentHashMap map;

    private final ReferenceQueue queue = new ReferenceQueue();

    public static int counter;

    public ReferenceCache() {
        // The 1000 is only the map's initial capacity; it does not limit how many entries the
        // cache holds.
        createMap(1000);
    }

    public ReferenceCache(int capacity) {
        createMap(capacity);
    }

    void createMap(int capacity) {
        map = new ConcurrentHashMap(capacity);
    }


    public Object get(Object key) {
        expungeStaleEntries();
        SoftEntry value = (SoftEntry) map.get(key);
        // Null both when the key has no entry and when the entry's get yields null, so callers
        // cannot tell those cases apart.
        Object resolved  = null == value ? null : value.get();
        return resolved;
    }


    public Object remove(Object key) {
        int counter = ReferenceCache.counter;
        expungeStaleEntries();
        SoftEntry value =  (SoftEntry) map.remove(key);
        Object result = null == value ? null : value.get();
        if (Memento.counter != 0) {
            counter++;
            ReferenceCache.counter = counter;
        }
        return result;
    }


    public void put(Object key, Object value) {
        int counter = ReferenceCache.counter;
        expungeStaleEntries();
         map.put(key, new SoftEntry(this, key, value));
        if (counter != 0) {
            int mementoCounter = Memento.counter;
            mementoCounter++;
            Memento.counter = mementoCounter;
        }
    }


    public void clear() {
        map.clear();
    }

    // Drops map entries whose soft references have been cleared by the garbage collector.
    @SuppressWarnings("unchecked")
    private void expungeStaleEntries() {
        int counter = ReferenceCache.counter;
        SoftEntry ref = null;
        while ((ref = (SoftEntry) queue.poll()) != null) {
            SoftEntry currentRecord = (SoftEntry) this.map.get(SoftEntry.getValue(ref));
            // Skip a queued entry that is no longer the one mapped under its key, so a newer put
            // for that key is not removed.
            if (currentRecord != ref) {

                continue;
            }
            this.map.remove(SoftEntry.getValue(ref));
            if (counter != 0) {
                break;
            }
        }
    }

    static ReferenceQueue getQueue(ReferenceCache cache) {
        return cache.queue;
    }
}
