/*
 * Named entry tied to a registry item, keeping an upper-cased copy of the given strings in their
 * original order; an empty array gives an empty list and a null one throws.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NamedRegistryItem;

import java.util.ArrayList;
import java.util.List;

class LabelEntry {
   final String name;
   final List items = new ArrayList();
   final NamedRegistryItem owner;

   LabelEntry(NamedRegistryItem owner, String name, String[] items) {
      this.owner = owner;
      this.name = name;

      for(String item : items) {
         this.items.add(item.toUpperCase());
      }

   }
}
