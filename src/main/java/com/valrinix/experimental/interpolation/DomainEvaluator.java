package com.valrinix.experimental.interpolation;

/**
 * A number worked out from an object (a sample, a window of a trace), in the unit of its domain.
 */
public interface DomainEvaluator extends DomainProvider, NumberConverter
{
  float evaluate(Object argument);

  double evaluateDouble(Object argument);

  /** The number of an object, as a converter of sample objects gives it. */
  default float toFloat(Object value) { return evaluate(value); }

  default double toDouble(Object value) { return evaluateDouble(value); }
}
