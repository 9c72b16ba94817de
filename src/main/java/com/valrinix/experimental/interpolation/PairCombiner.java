/*
 * An fj two-argument function that wraps two Evaluables in a new CompositeFunction2 in the order
 * they were received, so f(a, b) builds CompositeFunction2(a, b).
 */
package com.valrinix.experimental.interpolation;

import fj.F2;

final class PairCombiner implements F2<Evaluable, Evaluable, CompositeFunction2>
{

   public CompositeFunction2 combine(final Evaluable argument2, final Evaluable argument)
   {
      final CompositeFunction2 tempReturn = new CompositeFunction2(argument2, argument);
      return tempReturn;
   }

   @Override
   public CompositeFunction2 f(final Evaluable first, final Evaluable second)
   {
      return this.combine(first, second);
   }

}
