/*
 * Presents a Series as a trace whose values are mapped through a sorted table of records. Each raw
 * sample is placed among the TreeMap keys and turned into a weight by the VolumeProductFactory2
 * converter. Values outside the accepted range are reported as NaN.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

import java.util.Map;
import java.util.TreeMap;

class InterpolatingSample extends AbstractTrace {
   final Series sample;
   final float minValue;
   final float maxValue;
   final TreeMap valueMap;
   final VolumeProductFactory2 valueConverter;

   InterpolatingSample(VolumeProductFactory2 valueConverter, SampledAxis axis, RMOTypeName typeName, Series sample, float minValue, float maxValue, TreeMap valueMap) {
      super(axis, typeName);
      this.valueConverter = valueConverter;
      this.sample = sample;
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.valueMap = valueMap;
   }

   public float getFloat(int index) {
      float value = this.sample.floatValueAt(index);
      // Both bounds are inclusive. With a minimum of 0 and a maximum of 10, a raw 10 is converted,
      // while 10.5 gives NaN.
      if (!(value < this.minValue) && !(value > this.maxValue)) {
         // ceilingEntry finds the first key at or above the value, and lowerEntry the last key
         // strictly below it. A value equal to a key therefore still pairs that key with its
         // predecessor.
         Map.Entry ceiling = this.valueMap.ceilingEntry(value);
         Map.Entry lower = this.valueMap.lowerEntry(value);
         // Above the largest key only the lower neighbour exists, and its weight is used as is.
         // Below the smallest key, the ceiling's weight is used. Example: with keys 1 and 2, a
         // value of 3 takes the record at 2.
         if (ceiling == null) {
            return this.valueConverter.weightOf((AbstractRecord)lower.getValue());
         } else if (lower == null) {
            return this.valueConverter.weightOf((AbstractRecord)ceiling.getValue());
         } else {
            AbstractRecord upperRecord = (AbstractRecord)ceiling.getValue();
            AbstractRecord lowerRecord = (AbstractRecord)lower.getValue();
            // Between two keys, the value goes to Interpolations.remap together with both records'
            // scales and weights, upper neighbour first.
            return Interpolations.remap(value, upperRecord.getScale(), lowerRecord.getScale(), this.valueConverter.weightOf(upperRecord), this.valueConverter.weightOf(lowerRecord));
         }
      } else {
         return Float.NaN;
      }
   }
}
