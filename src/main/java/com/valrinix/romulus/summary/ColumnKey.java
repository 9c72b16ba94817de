/*
 * Immutable pairing of a column name with its sort order, matched against other keys through
 * equalsKey.
 */
package com.valrinix.romulus.summary;

import com.valrinix.romulus.core.meta.SortOrder;

public class ColumnKey {

   public ColumnKey(String name, SortOrder meta) {
      this.name = name;
      this.meta = meta;
   }

   /**
    * Both parts are compared with equals; equals and hashCode themselves are not overridden, so
    * hashed collections see identity only.
    */
   public boolean equalsKey(ColumnKey that) {
      return this.name.equals(that.name) && this.meta.equals(that.meta);
   }

   private final String name;
   private final SortOrder meta;

   /**
    * @return Returns the name.
    */
   public String getName() {
      return name;
   }

   /**
    * @return Returns the meta.
    */
   public SortOrder getMeta() {
      return meta;
   }

   static SortOrder metaOf(ColumnKey obj) {
      return obj.meta;
   }

   static String nameOf(ColumnKey obj) {
      return obj.name;
   }
}
