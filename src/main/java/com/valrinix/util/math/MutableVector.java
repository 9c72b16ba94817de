/*
 * Adds in-place arithmetic to the offset window of DoubleVector2. Each operation writes
 * data[offset + i] from the matching element of the argument's own window and returns this, so
 * calls can be chained. Instances come from a separate Javolution pool. The static factories
 * mirror the parent's: they either copy into a pooled array or wrap the caller's array, so that
 * later writes change that array. Binary operations check equal lengths only when assertions are
 * enabled.
 */
package com.valrinix.util.math;

import java.util.Arrays;

public class MutableVector extends DoubleVector2 {

   protected MutableVector() {
   }

   /**
    * Separate from the parent's pool so that the factories below return MutableVector instances.
    */
   static final Factory<MutableVector> FACTORY = new Factory<MutableVector>() {
      @Override
      public MutableVector create() {
         return new MutableVector();
      }
   };

   public static MutableVector zeros(int size) {
      final MutableVector v = FACTORY.object();
      if (v.data == null || v.length < size) {
         v.data = new double[size];
      }
      v.length = size;
      // Unlike filled, this zeroes the entire backing array, not just the first size slots.
      Arrays.fill(v.data, 0.0);
      return v;
   }

   public static MutableVector copyFrom(DoubleVector2 v) {
      // Copies only v's window, so a wrapped source with offset 4 and length 3 yields a new vector
      // of three elements.
      return copyOfRange(v.data, v.offset, v.length);
   }

   public static MutableVector copyOf(double[] data) {
      return copyOfRange(data, 0, data.length);
   }

   public static MutableVector copyOfRange(double[] original, int from, int size) {
      final MutableVector v = FACTORY.object();
      if (v.data == null || v.length < size) {
         v.data = new double[size];
      }
      System.arraycopy(original, from, v.data, 0, size);
      v.length = size;
      return v;
   }

   public static MutableVector wrap(double[] data, int offset, int length) {
      final MutableVector v = FACTORY.object();
      v.data = data;
      v.offset = offset;
      v.length = length;
      // Shared, so writes through set, add and the other operations go straight into the caller's
      // array.
      v.shared = true;
      return v;
   }

   public static MutableVector filled(int size, double value) {
      final MutableVector v = FACTORY.object();
      if (v.data == null || v.length < size) {
         v.data = new double[size];
      }
      v.length = size;
      Arrays.fill(v.data, 0, size, value);
      return v;
   }

   public MutableVector set(int i, double value) {
      assert i < length;
      // i is relative to the window; the assert checks only the upper bound.
      data[i + offset] = value;
      return this;
   }

   public MutableVector assign(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         data[i + offset] = v.data[i + v.offset];
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector scale(double factor) {
      for (int i = 0; i < length; ++i) {
         data[i + offset] *= factor;
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector fill(double value) {
      Arrays.fill(data, offset, offset + length, value);
      return this;
   }   
   
   public MutableVector add(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         data[i + offset] += v.data[i + v.offset];
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector subtract(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         data[i + offset] -= v.data[i + v.offset];
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }
   
   public MutableVector normalize() {
      double norm = norm();
      for (int i = 0; i < length; ++i) {
         // A zero norm divides 0 by 0 and turns the components into NaN.
         data[i + offset] /= norm;
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector addScaled(DoubleVector2 v, double factor) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         // For factor 0.5, an element 2 and v's element 4 become 2 + 0.5 * 4 = 4.
         data[i + offset] += factor * v.data[i + v.offset];
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector combine(double alpha, DoubleVector2 v,
           double beta) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         // With alpha 2 and beta 3, an element 1 and v's element 4 give 2 * 1 + 3 * 4 = 14.
         data[i + offset] = alpha * data[i + offset] + beta * v.data[i + v.offset];
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector abs() {
      for (int i = 0; i < length; ++i) {
         data[i + offset] = Math.abs(data[i + offset]);
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector absDifference(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         // Elements 3 and 7 give |3 - 7| = 4.
         data[i + offset] = Math.abs(data[i + offset] - v.data[i + v.offset]);
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector min(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         data[i + offset] = Math.min(data[i + offset], v.data[i + v.offset]);
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector max(DoubleVector2 v) {
      assert length == v.length;
      for (int i = 0; i < length; ++i) {
         data[i + offset] = Math.max(data[i + offset], v.data[i + v.offset]);
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector minAbsDifference(DoubleVector2 b, DoubleVector2 c) {
      assert length == b.length && length == c.length;
      for (int i = 0; i < length; ++i) {
         // Keeps the smaller of the current value and |b - c|; with current 5, b 2 and c 9 the
         // element stays 5, since |2 - 9| = 7.
         data[i + offset] = Math.min(data[i + offset], Math.abs(b.data[i + b.offset] - c.data[i + c.offset]));
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   public MutableVector maxAbsDifference(DoubleVector2 b, DoubleVector2 c) {
      assert length == b.length && length == c.length;
      for (int i = 0; i < length; ++i) {
         // Same as minAbsDifference but keeps the larger value, so the example there yields 7.
         data[i + offset] = Math.max(data[i + offset], Math.abs(b.data[i + b.offset] - c.data[i + c.offset]));
	     if (DoubleVector2.loopBreak) {
	        break;
	     }
      }
      return this;
   }

   @Override
   public DoubleVector2 copyTo(double[] target, int offset) {
      // Delegating lets copyToBase return the narrower MutableVector type while this override
      // keeps the parent's signature.
      return copyToBase(target, offset);
   }

   public MutableVector copyToBase(double[] target, int offset) {
      super.copyTo(target, offset);
      return this;
   }
}
