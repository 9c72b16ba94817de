/*
 * Three-argument function that takes a current float value and start and stop selection flags, and
 * returns a value pulled toward 1. In inverse mode it works on the reciprocal of the current
 * value.
 */
package com.valrinix.experimental.viewer;

import fj.F3;

/** Blends the current value toward 1 depending on which end is selected.  */
class BlendFunction implements F3
{
   final boolean inverse;
   final OffsetSettingsPanel owner;

   BlendFunction( OffsetSettingsPanel offsetSettingsPanel, boolean inverseFlag )
   {
      owner = offsetSettingsPanel;
      inverse = inverseFlag;
   }

   /**
    * Inverse mode checks start first: start gives 1, stop gives 1/v, neither gives (1 + 1/v)/2, so
    * v=4 gives 0.625. Normal mode checks stop first: stop gives 1, start gives v, neither gives
    * (v+1)/2. When both flags are set, the result is 1 in either mode.
    */
   public Float blend( Float currentValue,
                           Boolean startSelected,
                           Boolean stopSelected )
   {

      Float newValue;
      if( inverse )
      {
         if( startSelected )
            newValue = 1.0f;
         else
         if( stopSelected )
            newValue = 1.0f / currentValue;
         else
            newValue = ( 1.0f + (1.0f / currentValue) ) / 2;
      }
      else
      {
         if( stopSelected )
            newValue = 1.0f;
         else
         if( startSelected )
            newValue = currentValue;
         else
            newValue = ( currentValue + 1.0f ) / 2;
      }
      
      return newValue;
   }


   /**
    * Casts the untyped arguments for blend; a null flag throws NullPointerException when it is
    * unboxed in the tests.
    */
   public Object f( Object a, Object b, Object c )
   {
      return blend( (Float) a, (Boolean) b, (Boolean) c );
   }

}
