package com.valrinix.experimental;

import java.awt.geom.Rectangle2D;
import java.util.Set;

abstract class RegionFilter {

   abstract Set select(Rectangle2D rect, Set namedElements);

   /** The subclasses of this file pass null. */
   RegionFilter(Object token) {
   }

}
