/*
 * Re-keys a map of 2D samples by layer name. Each UpdatableGenericSample2D is wrapped in a
 * ValueSample2D built from the sample's column axis and RMOProduct.sharedHelper.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SampleIndexer implements F {
   final SimpleProduct owner;

   SampleIndexer(SimpleProduct owner) {
      this.owner = owner;
   }

   public Map indexSamples(Map samples) {
      // Read once before the loop. When the value is nonzero, the loop stops after the first
      // sample.
      int stopFlag = RMOProduct.stopFlag;
      Map indexed = new HashMap();
      Collection values = samples.values();
      Iterator iterator = values.iterator();

      while(iterator.hasNext()) {
         UpdatableGenericSample2D sample = (UpdatableGenericSample2D)iterator.next();
         ValueSample2D valueSample = new ValueSample2D(this, (SampledAxis) sample.getColumnAxis(), RMOProduct.sharedHelper, sample);
         // The key is the name of the layer behind the column axis kind, which is cast to
         // NullNode. If two samples have layers with the same name, only the later one stays in
         // the HashMap.
         indexed.put(((NullNode)sample.getColumnAxis().getKind()).getLayer().getName(), valueSample);
         if (stopFlag != 0) {
            break;
         }
      }

      return indexed;
   }

   public Object f(Object value) {
      return this.indexSamples((Map)value);
   }
}
