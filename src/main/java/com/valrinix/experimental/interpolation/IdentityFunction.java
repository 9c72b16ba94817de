/*
 * An fj function that returns its argument unchanged, null included, for places where a mapping
 * step is required.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class IdentityFunction implements F<Object, Object>
{

   @Override
   public Object f(final Object argument)
   {
      final Object tempReturn;
      tempReturn = argument;
      return tempReturn;
   }

}
