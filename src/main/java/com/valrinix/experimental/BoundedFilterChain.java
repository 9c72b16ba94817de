/*
 * Runs four region filters in sequence, but only when the query rectangle touches a fixed bounding
 * rectangle.
 */
package com.valrinix.experimental;

import java.awt.geom.Rectangle2D;
import java.util.Set;

class BoundedFilterChain extends RegionFilter
{

   final Rectangle2D bounds;

   final RegionFilter firstFilter;

   final RegionFilter secondFilter;

   final RegionFilter thirdFilter;

   final RegionFilter fourthFilter;

   BoundedFilterChain(Rectangle2D prect, RegionFilter pfirst, RegionFilter psecond, RegionFilter pthird, RegionFilter pfourth)
   {
      super(null);
      bounds = prect;
      firstFilter = pfirst;
      secondFilter = psecond;
      thirdFilter = pthird;
      fourthFilter = pfourth;
   }

   @Override
   Set select(Rectangle2D prect, Set pitems)
   {
      // A miss returns the input set itself, untouched, so callers get the same instance back.
      if (!bounds.intersects(prect))
      {
         return pitems;
      }
      // Each filter receives the previous filter's output, so each later filter sees only what the
      // earlier ones returned.
      Set result = firstFilter.select(prect, pitems);
      result = secondFilter.select(prect, result);
      result = thirdFilter.select(prect, result);
      result = fourthFilter.select(prect, result);
      return result;
   }

}
