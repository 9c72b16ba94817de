/*
 * A GradientPalette built from a list of entries that also keeps a display name, returned by
 * toString, and the GraphLoader it was created with.
 */
package com.valrinix.util.ui;

import java.util.List;

class NamedItemList2 extends GradientPalette {
   final String m_name;
   final GraphLoader parent;

   NamedItemList2(GraphLoader parent2, List entries, String name) {
      super(entries);
      parent = parent2;
      m_name = name;
   }

   @Override
   public String toString() {
      return m_name;
   }
}
