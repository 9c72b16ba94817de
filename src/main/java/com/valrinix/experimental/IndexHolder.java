/*
 * Gives a SeismicClusterBuilder a map of GridCell entries sorted by ascending float key; the
 * package constructor ignores its AttributeVolume3D argument, and getEntries hands back the live
 * map, not a copy.
 */
package com.valrinix.experimental;

import java.util.SortedMap;
import java.util.TreeMap;

class IndexHolder
{
  private final SortedMap<Float, GridCell> entries;
  final SeismicClusterBuilder owner;

  private IndexHolder(SeismicClusterBuilder owner)
  {
    this.owner = owner;
    this.entries = new TreeMap<>();
  }

  IndexHolder(SeismicClusterBuilder owner, AttributeVolume3D key) {
    this(owner);
  }

  static SortedMap<Float, GridCell> getEntries(IndexHolder holder)
  {
    return holder.entries;
  }
}
