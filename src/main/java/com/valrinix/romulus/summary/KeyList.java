/*
 * Ordered list of column keys that renders as text and compares position by position with another
 * list.
 */
package com.valrinix.romulus.summary;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class KeyList {

   public KeyList() {
      this.items = new LinkedList();
   }

   public KeyList(ColumnKey[] items) {
      // Arrays.asList keeps the list backed by the given array and fixed in size, unlike the
      // growable LinkedList of the empty constructor.
      this.items = Arrays.asList(items);
   }

   private List items;

   /**
    * @return Returns the items.
    */
   public List getItems() {
      return items;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (Iterator it = items.iterator(); it.hasNext();) {
         if (sb.length() > 0) {
            sb.append(",");
         }
         ColumnKey key = (ColumnKey) it.next();
         // Each key prints as name(meta), and keys are joined by commas, so two keys give
         // a(x),b(y).
         sb.append(ColumnKey.nameOf(key)).append("(").append(ColumnKey.metaOf(key)).append(")");
      }
      return sb.toString();
   }

   public boolean matches(KeyList that) {
      if (that.getItems().size() != items.size()) {
         return false;
      }
      for (int i = 0; i < items.size(); i++) {
         ColumnKey one = (ColumnKey) items.get(i);
         ColumnKey another = (ColumnKey) that.getItems().get(i);
         if (!one.equalsKey(another)) {
            return false;
         }
      }
      return true;
   }

}
