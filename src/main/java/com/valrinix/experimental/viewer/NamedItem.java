/*
 * Wraps a Horizon so that toString, and anything that displays the object through it, shows the
 * horizon's name.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class NamedItem extends ViewerBase {
   public final Horizon item;

   public NamedItem(final Horizon item) {
      this.item = item;
   }

   public String toString() {
      return item.getName();
   }
}
