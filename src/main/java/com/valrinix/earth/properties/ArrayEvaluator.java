/*
 * Subclasses implement compute for real coordinates or for integer grid indices. The public entry
 * points return a clone of that array, so callers may modify the result without altering what
 * compute returned.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.geometry.Point3D;

public abstract class ArrayEvaluator {

   public double[] evaluate(final Point3D dim123) {
      return evaluateCopy(dim123.getX(), dim123.getY(), dim123.getZ());
   }

   public double[] evaluateCopy(final double dim1, final double dim2, final double dim3) {
      return compute(dim1, dim2, dim3).clone();
   }

   public abstract double[] compute(double dim1, double dim2, double dim3);

   public double[] evaluateCopy(final int xi, final int yi, final int zi) {
      return compute(xi, yi, zi).clone();
   }

   public abstract double[] compute(int xi, int yi, int zi);
}
