/*
 * A real-function base that answers float queries by widening to double, evaluating, and narrowing
 * the result back.
 */
package com.valrinix.experimental.interpolation;

public abstract class DoubleBackedFunction extends AbstractRealFunction
{
  public DoubleBackedFunction(CurveProvider d, CurveProvider r)
  {
    super(d, r);
  }

  @Override
  public float evaluate(float x)
  {
    return (float) evaluate((double) x);
  }
}
