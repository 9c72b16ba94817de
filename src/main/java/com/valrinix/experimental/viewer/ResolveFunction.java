/*
 * Function that maps a horizon set to a value wrapper. It binds the set to the picking tool's
 * source and maps the result through ListToResultFunction.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.earth.HorizonSet;
import com.valrinix.util.ValueWrapper;

/** Resolves a value for a horizon set.  */
class ResolveFunction implements F
{
   final PickingTool owner;

   ResolveFunction( PickingTool pickingTool )
   {
      owner = pickingTool;
   }

   public ValueWrapper resolve( HorizonSet horizons )
   {
      // The owner's source is read on each call, so the binding uses whatever source the tool
      // holds at that moment.
      return horizons.bindSource( owner.source ).map( new ListToResultFunction( this, horizons ) );
   }

   public Object f( Object o )
   {
      return resolve( (HorizonSet) o );
   }
}
