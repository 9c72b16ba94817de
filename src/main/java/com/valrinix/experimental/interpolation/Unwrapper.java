/*
 * Maps each AxisSpec to the spec its getInverse returns; a null spec throws NullPointerException.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class Unwrapper implements F<AxisSpec, AxisSpec>
{

   public AxisSpec unwrap(final AxisSpec delegate)
   {
      final AxisSpec tempReturn = delegate.getInverse();
      return tempReturn;
   }

   @Override
   public AxisSpec f(final AxisSpec spec)
   {
      return this.unwrap(spec);
   }

}
