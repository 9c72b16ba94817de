/*
 * A CountingMap whose capacity changes and size-limit query go straight to the ResizableMapCache
 * it was built with.
 */
package com.valrinix.util;

import java.util.Map;

final class LongParameter extends CountingMap
{
  final ResizableMapCache holder;
  
  LongParameter(String name, Map cacheMap, ResizableMapCache cache)
  {
    super(name, cacheMap);this.holder = cache;
  }
  
  public void setCapacity(int capacity)
  {
    this.holder.resize(capacity);
  }
  
  /**
   * Returns the holder's getMaxSize result as it is.
   */
  public Long getEvictions()
  {
    return this.holder.getMaxSize();
  }
}
