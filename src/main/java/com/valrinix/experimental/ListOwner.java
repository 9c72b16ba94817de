/*
 * Pairs a LayerSettings owner with a mutable raw list; the static accessors return the list
 * itself, so callers edit it in place.
 */
package com.valrinix.experimental;

import java.util.ArrayList;
import java.util.List;

class ListOwner {
  private final LayerSettings owner;
  private final List items = new ArrayList();

  public ListOwner( LayerSettings owner ) {
    this.owner = owner;
  }


  static List getItems( ListOwner listOwner ) {
    return listOwner.items;
  }
  static LayerSettings getOwner( ListOwner listOwner ) {
    return listOwner.owner;
  }
}
