/*
 * Abstract table of matrices keyed by Comparable values, kept in a HashMap behind a read-write
 * lock. The reading methods (size, keys and valuesFor) share the read lock, and iterator goes
 * through keys. reset takes the write lock, clears the map and calls the subclass's loadEntries to
 * fill it again, so no reader sees the map half-loaded.
 */
package com.valrinix.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class MatrixCache extends Observable2 implements DataTable
{
    protected final Map cache = new HashMap ( );
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock ( );

    @Override
    public int size ( )
    {
        lock.readLock ( ).lock ( );
        try
        {
            return this.cache.size ( );
        }
        finally
        {
            lock.readLock ( ).unlock ( );
        }
    }

    @Override
    public Set keys ( )
    {
        lock.readLock ( ).lock ( );
        try
        {
            // Returns a copy of the key set, so callers can iterate after the lock is released and
            // are not affected by a later reset.
            return new HashSet ( this.cache.keySet ( ) );
        }
        finally
        {
            lock.readLock ( ).unlock ( );
        }
    }

    @Override
    public double[][] valuesFor ( Comparable key )
    {
        lock.readLock ( ).lock ( );
        try
        {
            return (double[][]) cache.get ( key );
        }
        finally
        {
            lock.readLock ( ).unlock ( );
        }
    }

    @Override
    public Iterator iterator ( )
    {
        // Walks the snapshot taken by keys(), so removing through this iterator leaves the cache
        // unchanged.
        return keys ( ).iterator ( );
    }

    protected abstract void loadEntries ( );

    @Override
    public void reset ( )
    {
        lock.writeLock ( ).lock ( );
        try
        {
            cache.clear ( );
            // loadEntries runs while the write lock is held, so every reader blocks until it
            // returns.
            loadEntries ( );
        }
        finally
        {
            lock.writeLock ( ).unlock ( );
        }
    }

    public MatrixCache ( )
    {
    }
    
    public static boolean  skipFlag;
    
}
