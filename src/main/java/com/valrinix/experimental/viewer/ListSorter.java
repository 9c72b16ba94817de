/*
 * Wraps list sorting as a function object: f casts its argument to List and returns a naturally
 * sorted copy, leaving the input list untouched.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ListSorter implements F {
   final ViewerPanel source;

   ListSorter(final ViewerPanel source) {
      this.source = source;
   }

   public List sortList(List list) {
      final List sorted = new ArrayList(list);
      Collections.sort(sorted);
      return sorted;
   }

   public Object f(Object o) {
      return sortList((List) o);
   }
}
