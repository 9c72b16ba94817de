package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

/** A product of the viewer model by its name value: the holder (DataHolder2) the binding reads the item from. */
class ProductEntry {
   /**
    * Fixed at construction. The product's name is read through this wrapper.
    */
   final ValueWrapper name;

   ProductEntry(ValueWrapper name) {
      this.name = name;
   }
}
