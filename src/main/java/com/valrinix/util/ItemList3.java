/*
 * Takes a one-time snapshot of the cache registry, copying its map and wrapping each provider in
 * ForwardingStats, in the order the copied map iterates.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

class ItemList3 {

  private List items;
  private String[] names;
  private Map map;

  public ItemList3() {
    items = new ArrayList();

    Map registry = CacheRegistry.getCache();

    map = new HashMap(registry);

    for (Iterator iterator = map.values().iterator(); iterator.hasNext(); ) {
      StatsProvider provider = (StatsProvider) iterator.next();
      items.add(new ForwardingStats(provider));
    }
  }

  public boolean isChanged() {
    // Compares the key sets without regard to order. A value replaced under an existing key is not
    // detected.
    return !CollectionUtils.isEqualCollection(map.keySet(), CacheRegistry.getCache().keySet());
  }

  List getItems() {
    return items;
  }
}
