/*
 * Base for functions over a fixed CurveProvider domain in which subclasses supply only
 * evaluateFloat. evaluate returns that float directly and evaluateDouble widens it, so double
 * results never carry more than float precision.
 */
package com.valrinix.experimental.interpolation;

public abstract class DomainFunction implements DomainEvaluator
{

   private final CurveProvider domain;

   public DomainFunction(final CurveProvider domain)
   {
      this.domain = domain;
   }

   @Override
   public CurveProvider getDomain()
   {
      CurveProvider tempReturn;
      tempReturn = domain;
      return tempReturn;
   }

   public abstract float evaluateFloat(Object argument);

   @Override
   public float evaluate(final Object argument)
   {
      float tempReturn = 0.0f;
      tempReturn = this.evaluateFloat(argument);
      return tempReturn;
   }

   @Override
   public double evaluateDouble(final Object argument)
   {
      double tempReturn = 0.0d;
      tempReturn = this.evaluateFloat(argument);
      return tempReturn;
   }

}
