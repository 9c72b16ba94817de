/*
 * Caches one full pass over an iterator, up to limit records, so later passes replay from memory.
 * The first call wraps the source in a RecordingIterator, which stores its list here when it runs
 * out. If a pass exceeds the limit, the cache is marked exhausted and later calls return the given
 * iterator unchanged.
 */
package com.valrinix.romulus.enterraindexer;

import java.util.Iterator;
import java.util.List;

public class IteratorCache
{
  private final int limit;
  private Iterator cachedIterator;
  private List cachedList;
  private boolean exhausted;

  /**
   * Static and shared by every cache; set when any cache serves from its list, and never cleared
   * here.
   */
  public static boolean usedCache = false;

  public IteratorCache(int limit)
  {
    cachedIterator = null;
    cachedList = null;
    exhausted = false;
    this.limit = limit;
  }

  public synchronized Iterator cachingIterator(Iterator iterator)
  {
    if (exhausted)
    {
      return iterator;
    }

    if (cachedList != null)
    {
      usedCache = true;
      return cachedList.iterator();
    }
    else
    {
      return new RecordingIterator(this, iterator);
    }
  }

  /**
   * Package accessors that RecordingIterator uses to update this cache's state.
   */
  static List setCachedList(IteratorCache cache, List list)
  {
    return cache.cachedList = list;
  }

  static int getLimit(IteratorCache cache)
  {
    return cache.limit;
  }

  static boolean setExhausted(IteratorCache cache, boolean exhausted)
  {
    return cache.exhausted = exhausted;
  }
}
