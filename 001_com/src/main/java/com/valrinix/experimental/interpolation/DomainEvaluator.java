package com.valrinix.experimental.interpolation;

/**
 * A number worked out from an object (a sample, a window of a trace), in the unit of its domain.
 */
public interface DomainEvaluator extends DomainProvider
{
  float evaluate(Object argument);

  double evaluateDouble(Object argument);
}
