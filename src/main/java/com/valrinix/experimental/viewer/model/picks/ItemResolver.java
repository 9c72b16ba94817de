/*
 * Function that maps a ViewerModel4 to a cached value source derived from its view through a
 * HorizonFilter bound to this resolver.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.ViewerModel4;
import com.valrinix.util.ValueSource;
import com.valrinix.util.Thunk;

import fj.F;

class ItemResolver implements F
{
   final GatherSetProduct provider;

   ItemResolver(GatherSetProduct provider)
   {
      this.provider = provider;
   }

   public ValueSource resolveItem(ViewerModel4 viewerModel)
   {
      return Thunk.cachedOptions().map(viewerModel.view, new HorizonFilter(this));
   }

   public Object f(Object x)
   {
      return resolveItem((ViewerModel4)x);
   }
}
