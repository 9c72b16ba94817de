/*
 * Blends two Evaluables with fixed weights while tolerating NaN in either one. When both values
 * are numbers, the weighted sum is divided by totalWeight. Otherwise only the non-NaN terms are
 * summed and divided by their own weight total, giving NaN if that total is below
 * SplineFactory.getTension(context).
 */
package com.valrinix.experimental.interpolation;

class WeightedSum2 extends DoubleFromFloatFunction
{

   final float firstWeight;

   final float secondWeight;

   final float totalWeight;

   final Evaluable first;

   final Evaluable second;

   final SplineFactory context;

   WeightedSum2(final SplineFactory context, final CurveProvider domain, final CurveProvider range,
                final Evaluable first, final Evaluable second, final float firstWeight,
                final float secondWeight, final float totalWeight)
   {
      super(domain, range);
      this.context = context;
      this.first = first;
      this.second = second;
      this.firstWeight = firstWeight;
      this.secondWeight = secondWeight;
      this.totalWeight = totalWeight;
   }

   @Override
   public float evaluate(final float argument)
   {
      float tempReturn = 0.0f;
      float sumWeight1 = (float) 0.F;
      float value1 = this.first.evaluate(argument);
      float value2 = this.second.evaluate(argument);
      float valueWeighted = value1 * firstWeight + value2 *
                                                   secondWeight;
      // NaN in either value makes valueWeighted NaN, which sends control to the fallback below.
      if (!((Float.isNaN(valueWeighted))))
      {
         return valueWeighted / totalWeight;

      }
      float sumValues1 = (float) 0.F;
      if (!((Float.isNaN(value1))))
      {
         sumValues1 += value1 * firstWeight;
         sumWeight1 += firstWeight;
      }
      if (!((Float.isNaN(value2))))
      {
         sumValues1 += value2 * secondWeight;
         sumWeight1 += secondWeight;
      }

      // Example: value1 = 2 with firstWeight 0.25 and value2 = NaN with secondWeight 0.75 gives
      // sumValues1 = 0.5 and sumWeight1 = 0.25. The result is 2.0 if 0.25 is not below
      // getTension's value, else NaN. When both values are NaN, sumWeight1 stays 0.
      if (sumWeight1 < SplineFactory.getTension(context))
      {
         tempReturn = Float.NaN;
      } else
      {
         tempReturn = sumValues1 / sumWeight1;
      }
      return tempReturn;
   }

}
