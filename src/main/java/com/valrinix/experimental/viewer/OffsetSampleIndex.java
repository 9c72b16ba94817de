/*
 * Presents another sampled axis shifted by a constant offset, forwarding each call to the wrapped
 * axis. Methods that return values add the offset to the delegate's result. Lookups that take a
 * value subtract the offset first and then ask the delegate, so a value v here matches v minus
 * offset there. Integer variants cast the offset to int, so a fractional offset shifts them less
 * than the float and double forms do. The delegate builds each sub-axis, which is then wrapped
 * again with the same offset, so the shift is applied once and never stacks.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.util.Range2;

import fj.data.vector.V2;

import java.util.Iterator;

public class OffsetSampleIndex implements SampledAxis {
   /**
    * Wrapped axis that holds the real samples; size, validity, iteration and valueAt come from it
    * unchanged.
    */
   final SampledAxis delegate;
   /**
    * Added to values on the way out and subtracted on the way in; int results use its truncated
    * form, so 2.7 becomes 2 there.
    */
   final double offset;

   public OffsetSampleIndex(SampledAxis delegate, double offset) {
      this.delegate = delegate;
      this.offset = offset;
   }

   @Override
   public int size() {
      return this.delegate.size();
   }

   @Override
   public boolean isValidIndex(int index) {
      return this.delegate.isValidIndex(index);
   }

   @Override
   public float sampleAt(int index) {
      // With offset 2.7 and a delegate sample of 10, this returns 12 while getDouble returns 12.7,
      // because the offset is cast to int before adding.
      return this.delegate.sampleAt(index) + (int)this.offset;
   }

   @Override
   public float getFloat(int index) {
      return this.delegate.getFloat(index) + (float)this.offset;
   }

   @Override
   public double getDouble(int index) {
      return this.delegate.getDouble(index) + this.offset;
   }

   @Override
   public boolean containsIndex(int value) {
      // Undoes the shift before asking the delegate: with offset 3, value 13 is checked as 10
      // there.
      return this.delegate.containsIndex(value - (int)this.offset);
   }

   @Override
   public boolean contains(float value) {
      return this.delegate.contains(value - (float)this.offset);
   }

   @Override
   public boolean containsValue(double value) {
      return this.delegate.containsValue(value - this.offset);
   }

   @Override
   public int[] toIntArray() {
      int guard = ViewerFlags.guardFlag;
      // Shifts the array the delegate returned in place and hands back that same array rather than
      // a new one.
      int[] values = this.delegate.toIntArray();

      for(int i = 0; i < values.length; ++i) {
         values[i] += (int)this.offset;
         if (guard != 0) {
            break;
         }
      }

      return values;
   }

   @Override
   public float[] toFloatArray() {
      int guard = ViewerFlags.guardFlag;
      float[] values = this.delegate.toFloatArray();

      for(int i = 0; i < values.length; ++i) {
         values[i] += (float)this.offset;
         if (guard != 0) {
            break;
         }
      }

      return values;
   }

   @Override
   public double[] toDoubleArray() {
      int guard = ViewerFlags.guardFlag;
      double[] values = this.delegate.toDoubleArray();

      for(int i = 0; i < values.length; ++i) {
         values[i] += this.offset;
         if (guard != 0) {
            break;
         }
      }

      return values;
   }

   @Override
   public double valueAt(int index) {
      // Passes the delegate's value through without adding the offset.
      return this.delegate.valueAt(index);
   }

   @Override
   public CurveProvider getDomain() {
      return this.delegate.getDomain();
   }

   @Override
   public Iterator iterator() {
      return this.delegate.iterator();
   }

   @Override
   public boolean isReversed() {
      return this.delegate.isReversed();
   }

   @Override
   public int getLength() {
      return this.delegate.getLength() + (int)this.offset;
   }

   @Override
   public float getFloatStart() {
      return this.delegate.getFloatStart() + (float)this.offset;
   }

   @Override
   public double getStart() {
      return this.delegate.getStart() + this.offset;
   }

   // The Series2 members, taken from the delegate (values shifted by the offset).
   @Override
   public boolean isSet(int index) { return this.delegate.isSet(index); }

   @Override
   public boolean isValid(int index) { return this.delegate.isValid(index); }

   @Override
   public int indexOf(int index) { return this.delegate.indexOf(index); }

   @Override
   public int getInt(int index) { return this.delegate.getInt(index) + (int)this.offset; }

   /**
    * Index bounds are positions, not values, so they reach the delegate unshifted; the result is
    * an offset wrapper built by subAxisIndex, the path sliceAxis also takes.
    */
   @Override
   public Series2 slice(int start, int end) { return this.subAxisIndex(start, end); }

   @Override
   public double getEnd() {
      return this.delegate.getEnd() + this.offset;
   }

   @Override
   public int getCount() {
      return this.delegate.getCount() + (int)this.offset;
   }

   @Override
   public float getFloatStep() {
      return this.delegate.getFloatStep() + (float)this.offset;
   }

   @Override
   public double getStep() {
      return this.delegate.getStep() + this.offset;
   }

   @Override
   public int getIndexCount() {
      return this.delegate.getIndexCount() + (int)this.offset;
   }

   @Override
   public float getFloatEnd() {
      return this.delegate.getFloatEnd() + (float)this.offset;
   }

   @Override
   public double getMinValue() {
      return this.delegate.getMinValue() + this.offset;
   }

   @Override
   public int getIndexLength() {
      return this.delegate.getIndexLength() + (int)this.offset;
   }

   @Override
   public float getFloatMax() {
      return this.delegate.getFloatMax() + (float)this.offset;
   }

   @Override
   public double getMaxValue() {
      return this.delegate.getMaxValue() + this.offset;
   }

   @Override
   public int getSampleCount() {
      return this.delegate.getSampleCount();
   }

   @Override
   public float getFloatMin() {
      return this.delegate.getFloatMin();
   }

   @Override
   public double getFloatOrigin() {
      return this.delegate.getFloatOrigin();
   }

   @Override
   public int indexOfFloat(float value) {
      return this.delegate.indexOfFloat(value - (float)this.offset);
   }

   @Override
   public int indexOfMinDouble(double value) {
      return this.delegate.indexOfMinDouble(value - this.offset);
   }

   @Override
   public int floatIndexClamped(float value) {
      return this.delegate.floatIndexClamped(value - (float)this.offset);
   }

   @Override
   public int doubleIndexClamped(double value) {
      return this.delegate.doubleIndexClamped(value - this.offset);
   }

   @Override
   public Range2 getStorage() {
      Range2 range = this.delegate.getStorage();
      // Builds a new Range2 with both bounds moved by the full double offset, e.g. delegate bounds
      // 0..100 with offset 5 become 5..105.
      return new Range2(range.getLow() + this.offset, range.getHigh() + this.offset);
   }

   @Override
   public int indexIfInsideFloat(float value) {
      return this.delegate.indexIfInsideFloat(value - (float)this.offset);
   }

   @Override
   public int indexIfInsideDouble(double value) {
      return this.delegate.indexIfInsideDouble(value - this.offset);
   }

   @Override
   public float normalizeFloat(float value) {
      return this.delegate.normalizeFloat(value - (float)this.offset);
   }

   @Override
   public double normalizeDouble(double value) {
      return this.delegate.normalizeDouble(value - this.offset);
   }

   @Override
   public SampledAxis subAxisIndex(int start, int end) {
      // Wraps the delegate's sub-axis with the same offset, so the slice keeps reporting shifted
      // values.
      return new OffsetSampleIndex(this.delegate.subAxisIndex(start, end), this.offset);
   }

   @Override
   public V2 rangeOfFloat(float start, float end) {
      // Both ends are moved back into the delegate's values; the pair comes straight from the
      // delegate without the offset added back.
      return this.delegate.rangeOfFloat(start - (float)this.offset, end - (float)this.offset);
   }

   @Override
   public SampledAxis subAxisFloat(float start, float end) {
      // Widens both float bounds to double and reuses subAxisDouble, so float and double sub-axes
      // share one path.
      return this.subAxisDouble((double)start, (double)end);
   }

   @Override
   public SampledAxis subAxisDouble(double start, double end) {
      // Bounds are unshifted for the delegate, e.g. 15..25 with offset 5 selects 10..20 there, and
      // the sub-axis it returns is wrapped again with the same offset.
      return new OffsetSampleIndex(this.delegate.subAxisDouble(start - this.offset, end - this.offset), this.offset);
   }

   @Override
   public int ceilIndexFloat(float value) {
      // Each ceil, floor and round lookup unshifts the value and lets the delegate pick the index;
      // the index needs no correction because both axes share positions.
      return this.delegate.ceilIndexFloat(value - (float)this.offset);
   }

   @Override
   public int floorIndexDouble(double value) {
      return this.delegate.floorIndexDouble(value - this.offset);
   }

   @Override
   public int floorIndexFloat(float value) {
      return this.delegate.floorIndexFloat(value - (float)this.offset);
   }

   @Override
   public int ceilIndexDouble(double value) {
      return this.delegate.ceilIndexDouble(value - this.offset);
   }

   @Override
   public int ceilIndexFloatAlt(float value) {
      return this.delegate.ceilIndexFloatAlt(value - (float)this.offset);
   }

   @Override
   public int roundIndexFloat(float value) {
      return this.delegate.roundIndexFloat(value - (float)this.offset);
   }

   @Override
   public int roundIndexDouble(double value) {
      return this.delegate.roundIndexDouble(value - this.offset);
   }

   @Override
   public int roundIndexDoubleAlt(double value) {
      return this.delegate.roundIndexDoubleAlt(value - this.offset);
   }

   @Override
   public Series2 sliceAxis(int start, int end) {
      return this.subAxisIndex(start, end);
   }
}
