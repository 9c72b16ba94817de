/*
 * Statistics contract returning Long counts for hits, misses, puts, evictions, expiry, last hits
 * and size, plus name, description and map type strings; resetCounts and setCapacity are its two
 * void methods.
 */
package com.valrinix.util;

public abstract interface StatsProvider
{
  public abstract void resetCounts();

  public abstract String getName();

  public abstract Long getHits();

  public abstract Long getMisses();

  public abstract Long getExpiry();

  public abstract Long getLastHits();

  public abstract String getMapType();

  public abstract Long getSize();

  public abstract String getDescription();

  public abstract Long getPuts();

  public abstract void setCapacity(int capacity);

  public abstract Long getEvictions();
}
