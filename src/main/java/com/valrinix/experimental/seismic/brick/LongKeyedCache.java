package com.valrinix.experimental.seismic.brick;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps every stored brick, by its long key; safe to read while another thread stores.
 */
public class LongKeyedCache implements ObjectCache {
  /**
   * Entries are never removed. ConcurrentHashMap refuses null values, so storing null throws
   * NullPointerException.
   */
  private final Map<Long, Object> values = new ConcurrentHashMap<>();

  @Override
  public void put(long key, Object value) {
    values.put(key, value);
  }

  @Override
  public Object get(long key) {
    return values.get(key);
  }
}
