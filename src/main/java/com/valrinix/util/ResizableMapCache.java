/*
 * Map cache built from two composited maps: a bounded LRUMap and a ReferenceMap, with a
 * MultiMapMutator passed as the composite's mutator. The overridden lookups take the read lock and
 * the overridden mutators take the write lock of one ReentrantReadWriteLock, so lookups can
 * overlap while puts, removals and resizing run alone. resize copies the LRU entries into a new
 * LRUMap of the new size and swaps it into the composite in place of the old one.
 */
package com.valrinix.util;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.CompositeMap;
import org.apache.commons.collections.map.LRUMap;
import org.apache.commons.collections.map.ReferenceMap;

public class ResizableMapCache extends CompositeMap
{
    /**
     * Shared by every overridden accessor here: get and the contains checks read-lock, while put,
     * putAll, remove, removeComposited and resize write-lock.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private String name;

    /**
     * Current LRU component; resize replaces it under the write lock, so other code should not
     * hold on to an old reference.
     */
    private LRUMap cache;
    /**
     * Message of the ValidationException thrown when resize cannot get the write lock in time.
     */
    private static String message = xorDecode(toKeyChars(""));

    public ResizableMapCache(String name, int maxSize)
    {
        // maxSize becomes the LRU capacity; LRUMap rejects sizes below 1 with
        // IllegalArgumentException.
        this(name, new LRUMap(maxSize));
    }

    public ResizableMapCache(String name, LRUMap cache)
    {
        // The LRU map is the first composited map; getMaxSize and resize work on this map only.
        super(cache, new ReferenceMap(1, 1), new MultiMapMutator());
        this.name = name;
        this.cache = cache;
    }

    public void resize(int newSize)
    {
    	int changeFlag = ValidationException.loopBreakFlag;

    	Lock writeLock = this.lock.writeLock();
        try
        {
            // Waits up to 2 seconds for the write lock; on timeout nothing changes and the
            // ValidationException below is thrown.
            if (writeLock.tryLock(2L, TimeUnit.SECONDS)) {
                try {
                    // Example: resizing to 50 while 80 entries are held puts them in iteration
                    // order, oldest use first, so the new LRUMap evicts the 30 least recently used
                    // and keeps the newest 50.
                    LRUMap newCache = new LRUMap(newSize);
                    MapIterator iterator = this.cache.mapIterator();
                    while (iterator.hasNext()) {
                        newCache.put(iterator.next(), iterator.getValue());
                        if (changeFlag != 0) {
                            break;
                        }

                    }

                    // The new map is added before the old one is removed, so the composite never
                    // lacks these entries; removeComposited takes the same write lock again, which
                    // the reentrant lock allows for this thread.
                    addComposited(newCache);
                    removeComposited(this.cache);
                    this.cache = newCache;
                } finally {
                    // Released in finally, so a failure while copying does not leave every later
                    // reader and writer blocked.
                    writeLock.unlock();
                }

                if (changeFlag == 0)
                    return;
            }
            throw new ValidationException(message);
        }
        catch (IllegalArgumentException e)
        {
            // An invalid newSize, e.g. 0, makes the LRUMap constructor throw
            // IllegalArgumentException, which surfaces wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
        catch (InterruptedException e) {
            // Being interrupted while waiting for the lock is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object get(Object key)
    {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            // The read lock keeps resize from swapping components while the lookup runs.
            return super.get(key);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            return super.containsKey(key);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public boolean containsValue(Object value) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            return super.containsValue(value);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public Object put(Object key, Object value) {
        Lock writeLock = this.lock.writeLock();
        try {
            writeLock.lock();
            // Exclusive against readers and resize, so a put never lands in a component that
            // resize is replacing.
            return super.put(key, value);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void putAll(Map map) {
        Lock writeLock = this.lock.writeLock();
        try {
            writeLock.lock();
            // Takes the write lock once around all the entries, so readers see none of them or all
            // of them.
            super.putAll(map);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public Object remove(Object key) {
        Lock writeLock = this.lock.writeLock();
        try {
            writeLock.lock();
            return super.remove(key);
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public synchronized Map removeComposited(Map map) {
        Lock writeLock = this.lock.writeLock();
        try {
            writeLock.lock();
            // Called by resize while it holds the write lock; reentrancy lets that thread lock
            // again.
            return super.removeComposited(map);
        } finally {
            writeLock.unlock();
        }
    }

    public Long getMaxSize() {
        // Capacity of the current LRU component, reflecting the last resize.
        return Long.valueOf(this.cache.maxSize());
    }

    private static char[] toKeyChars(String seed)
    {
        // The input array is changed in place and returned.
        char[] chars = seed.toCharArray();

        if (chars.length ==  1) {
            chars[0] = ((char)(chars[0] ^ 0x4));
        }
        return chars;
    }

    private static String xorDecode(char[] keyChars)
    {int i=0;
    	for (i=0; i<keyChars.length; i++) {
            int key=0;
            switch (i % 5) {
               case 0: key = 'k'; break;
               case 1: key = '['; break;
               case 2: key = 9; break;
               case 3: key = 13; break;
               default: key = 4;
           } 
            // Each char is XORed with one of five key values, chosen by index modulo 5; the result
            // is interned.
            keyChars[i] = ((char) (keyChars[i] ^ key));
        }
        
        return new String(keyChars).intern();
    }
}
