/*
 * Function object that scores how far two covariance ellipses differ along one direction given in
 * degrees. Both ellipses are projected at the same angle, and the two projections are compared as
 * 2-D vectors; f is the untyped entry point for functional-library callers.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.math.MathUtil;

import fj.F;

class AngleDifferenceFunction implements F
{
   final CovarianceEllipse a;
   final CovarianceEllipse b;
   final MediumPair owner;

   AngleDifferenceFunction(MediumPair owner, CovarianceEllipse a, CovarianceEllipse b)
   {
      this.owner = owner;
      this.a = a;
      this.b = b;
   }
   public Double angleDifference(Double angle)
   {
      double radians = Math.toRadians(angle.doubleValue());
      double[] a2 = this.a.projectAtAngle(radians);
      double[] b2 = this.b.projectAtAngle(radians);
      // The comparison is scaled so that a compareVectors result of 1 gives 0 and a result of 0.75
      // gives 100*(1-0.75) = 25.
      double value = 100*(1-MathUtil.compareVectors(a2[0], a2[1], b2[0], b2[1]));
      return value;
   }

   @Override
   public Object f(Object arg)
   {
      return this.angleDifference((Double)arg);
   }
}
