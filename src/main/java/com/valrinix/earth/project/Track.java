/*
 * Mutable track record holding index bounds, resolution, tag, source name, two per-name override
 * maps and its indexed coordinate points.
 */
package com.valrinix.earth.project;

import com.valrinix.util.math.DoubleRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Track extends ProjectFlags {
   public int lowerBound;
   public int upperBound;
   public int resolution;
   public String tag;
   public String sourceName;
   public final Map overrides = new HashMap();
   public final Map clipOverrides = new HashMap();
   public final List<IndexedCoordinate> points = new ArrayList<>();

   public DoubleRange getExtent() {
      // Builds a new range on each call, so changes to the bounds show up in the next call.
      return new DoubleRange(this.lowerBound, this.upperBound, this.resolution);
   }
}
