/*
 * Adapts a FilteredIterable's TriplePredicate to a commons-collections Predicate by casting each
 * element to Property and testing its X, Y and Z.
 */
package com.valrinix.earth.properties;

import org.apache.commons.collections.Predicate;

class FilterPredicate implements Predicate {
   final FilteredIterable owner;

   FilterPredicate(final FilteredIterable owner) {
      this.owner = owner;
   }

   @Override
   public boolean evaluate(final Object object) {
      final Property point = (Property) object;
      return FilteredIterable.getPredicate(owner).test(point.getX(), point.getY(), point.getZ());
   }
}
