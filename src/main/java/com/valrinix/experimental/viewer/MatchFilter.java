/*
 * Functional-Java predicate that accepts a line entry only when its product is the same instance
 * as the target entry's product.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class MatchFilter implements F
{

   final ProductEntry target;
   final ProductTreeNode owner;

   MatchFilter(ProductTreeNode owner1, ProductEntry productEntry)
   {
      owner = owner1;
      target = productEntry;
   }

   public Boolean matches(LineEntry element)
   {
      // == compares references, so an equal but distinct product object does not match.
      return Boolean.valueOf(element.product == target.getProduct());
   }

   @Override
   public Object f(Object obj)
   {
      return matches((LineEntry)obj);
   }
}
