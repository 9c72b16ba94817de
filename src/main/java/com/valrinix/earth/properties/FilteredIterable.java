/*
 * Lazily filters another Iterable. Each iterator() call wraps a fresh source iterator with a
 * FilterPredicate, which reads this object's TriplePredicate through getPredicate for every
 * element.
 */
package com.valrinix.earth.properties;

import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

public class FilteredIterable implements Iterable {
   private Iterable source;
   private TriplePredicate predicate;

   public FilteredIterable(final Iterable source, final TriplePredicate predicate) {
      this.source = source;
      this.predicate = predicate;
   }

   @Override
   public Iterator iterator() {
      return IteratorUtils.filteredIterator(source.iterator(), new FilterPredicate(this));
   }

   static TriplePredicate getPredicate(final FilteredIterable aThis) {
      return aThis.predicate;
   }

}
