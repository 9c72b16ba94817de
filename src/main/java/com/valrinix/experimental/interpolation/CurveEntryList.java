/*
 * Evaluates a primary function and substitutes a fallback function wherever the primary yields
 * NaN. The float and double overloads follow the same rule.
 */
package com.valrinix.experimental.interpolation;

/**
 * Function that falls back to a second function where the first one yields NaN.
 */
class CurveEntryList extends AbstractRealFunction
{
  final Builder context;
  final Evaluable primary;
  final Evaluable fallback;
  
  CurveEntryList(Builder context, CurveProvider input, CurveProvider output, Evaluable primary, Evaluable fallback)
  {
    super(input, output);
    this.context = context;
    this.primary = primary;
    this.fallback = fallback;
  }
  
  @Override
  public float evaluate(float value) 
  {
    float response = primary.evaluate(value);
    
    // x == x is false only for NaN, so any NaN from primary falls through to fallback. Whatever
    // fallback returns, NaN included, is passed back unchanged.
    return response == response ? response : fallback.evaluate(value);
  }
  
  @Override
  public double evaluate(double value) 
  {
    double measurement = primary.evaluate(value);
    
    return measurement == measurement ? measurement : fallback.evaluate(value);
  }  
}
