package com.valrinix.experimental.seismic.brick;

/**
 * get always returns null, so every lookup misses.
 */
final class NoOpObjectCache implements ObjectCache {
  @Override
  public void put(long id, Object value) {
  }

  @Override
  public Object get(long id) {
    return null;
  }
}
