package com.valrinix.util;

import org.apache.commons.collections.map.AbstractLinkedMap;
import org.apache.commons.collections.map.LRUMap;

/**
 * The bounded pool of {@link PagedFileReader}'s open file handles: a handle that is dropped, the least recently used
 * one when the pool is full or one removed by key, is closed (its readers re-open it on their next read).
 */
class LruEntryMap extends LRUMap {

    LruEntryMap(int maxSize) {
        super(maxSize);
    }

    @Override
    protected boolean removeLRU(AbstractLinkedMap.LinkEntry entry) {
        PagedFileReader.closeHandle2((RandomFileWrapper) entry.getValue());
        return true;
    }

    @Override
    public Object remove(Object key) {
        Object handle = super.remove(key);
        // Only a handle that was present is closed. The caller gets it back already closed.
        if (handle != null) {
            PagedFileReader.closeHandle2((RandomFileWrapper) handle);
        }
        return handle;
    }
}
