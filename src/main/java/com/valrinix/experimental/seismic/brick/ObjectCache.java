package com.valrinix.experimental.seismic.brick;

/**
 * NONE is a cache that stores nothing.
 */
public abstract interface ObjectCache {
  public static final ObjectCache NONE = new NoOpObjectCache();

  public abstract void put(long key, Object value);

  public abstract Object get(long key);
}
