/*
 * Set view of an overlay scope's keys that joins the parent scope's keys with the scope's own
 * entries.
 */
package com.valrinix.skippy;

import java.util.AbstractSet;
import java.util.Iterator;

class CombinedKeySet extends AbstractSet
{
  final OverlayScope outer;
  
  CombinedKeySet(OverlayScope outer) {
	this.outer = outer;
  }
  
  @Override
public Iterator iterator() {
    return new NameIterator(this);
  }
  
  @Override
public int size() {
    return outer.parent.keys().size()
         + (outer.override != null ? outer.override.keys().size() : 0);
  }
  
  @Override
public boolean contains(Object key) {
    // Local entries are checked before the parent is asked.
    return outer.entries.containsKey(key)
        || outer.parent.keys().contains(key);
  }
}
