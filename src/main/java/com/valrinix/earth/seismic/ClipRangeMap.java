/*
 * Merges the ranges of BlockTask entries into one range per ElasticProperty, kept in insertion
 * order, and answers min and max queries from that map. When no entry covered a property, the
 * queries fall back to the property's own minimum and maximum.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.util.Range2;

import java.util.LinkedHashMap;

public class ClipRangeMap {

   private final BlockTask[] entries;
   private LinkedHashMap valueMap;
   private boolean overlapping = true;
   private double sampleStart;
   private double sampleEnd;

   public ClipRangeMap(BlockTask[] entries) {
      this.entries = entries;
      this.valueMap = new LinkedHashMap();
      for (var entry : entries) {
         ElasticProperty key = entry.property;
         Range2 range = entry.getRange();
         // A property seen again gets the union of its stored range and the new range.
         if (valueMap.containsKey(key)) {
            overlapping = true;
            range = range.union((Range2) valueMap.get(key));
         }
         valueMap.put(key, range);

         // These are overwritten on each pass, so they keep the scale and weightA of the last
         // processed entry.
         sampleStart = entry.scale;
         sampleEnd = entry.weightA;

         // With ExecutionFlags.singleIteration set, only the first entry is read.
         if (ExecutionFlags.singleIteration) return;
      }
   }

   public double getMinValue(ElasticProperty key) {
      if (valueMap.containsKey(key)) {
         return ((Range2) valueMap.get(key)).getMin();
      }
      return key.getMinimum();
   }

   public double getMaxValue(ElasticProperty key) {
      if (valueMap.containsKey(key)) {
         return ((Range2) valueMap.get(key)).getMax();
      }
      return key.getMaximum();
   }

   public boolean hasEntry(ElasticProperty key) {
      return valueMap.containsKey(key);
   }

   public boolean isEmpty() {
      return valueMap.isEmpty();
   }

   public float getSampleStart() {
      return (float) sampleStart;
   }

   public float getSampleEnd() {
      return (float) sampleEnd;
   }
}
