/*
 * Returns the source's records unchanged while copying each one into a list for its IteratorCache,
 * and publishes that list once the source reports no more records.
 */
package com.valrinix.romulus.enterraindexer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RecordingIterator implements Iterator
{
  private List recorded;
  private final Iterator source;
  final IteratorCache owner;

  public RecordingIterator(IteratorCache cache, Iterator iterator)
  {
    super();
    owner = cache;
    recorded = new ArrayList();
    source = iterator;
  }

  @Override
  public boolean hasNext()
  {
    if (source.hasNext())
    {
      return true;
    }
    else
    {
      // recorded is null after the limit was passed, so an overlong pass publishes nothing; a pass
      // abandoned before hasNext returns false publishes nothing either.
      if (recorded != null)
      {
        synchronized (owner)
        {
          IteratorCache.setCachedList(owner, recorded);
        }
      }
      return false;
    }
  }

  @Override
  public Object next()
  {
    Object record = source.next();
    if (recorded != null)
    {
      recorded.add(record);
      // With limit 3, the fourth record drops the list and marks the cache exhausted.
      if (recorded.size() > IteratorCache.getLimit(owner))
      {
        recorded = null;
        IteratorCache.setExhausted(owner, true);
      }
    }
    return record;
  }

  @Override
  public void remove()
  {
    // Removal is not supported and always throws.
    throw new UnsupportedOperationException();
  }
}
