/*
 * A curve over sampled data that prefers a strict interpolation and falls back to a second one.
 * The strict curve is built once. If its factory throws IllegalArgumentException for these
 * samples, it stays null and every query goes straight to the fallback. Otherwise a NaN from the
 * strict curve is replaced by the fallback's value at the same x.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

class HybridInterpolator extends AbstractRealFunction
{
  private Evaluable primary;
  private final Evaluable fallback;
  final Grid2D samples;
  final FunctionBuilder owner;

  HybridInterpolator(FunctionBuilder b, CurveProvider d, CurveProvider r, Grid2D s)
  {
    super(d, r);
    this.owner = b;
    this.samples = s;
    try
    {
      primary = FunctionFactories.STRICT_CURVE.toFunction(s);
    }
    catch (IllegalArgumentException ill)
    {
      primary = null;
    }
    fallback = FunctionFactories.FALLBACK_CURVE.toFunction(s);
  }

  @Override
  public double evaluate(double x)
  {
    if (primary == null)
    {
      return fallback.evaluate(x);
    }

    double y = primary.evaluate(x);

    return !Double.isNaN(y) ?
            y : fallback.evaluate(x);
  }

  @Override
  public float evaluate(float x)
  {
    if (primary == null)
    {
      return fallback.evaluate(x);
    }

    float y = primary.evaluate(x);

    return !Double.isNaN(y) ?
            y : fallback.evaluate(x);
  }

  /**
   * The derivative is whatever the owning builder makes from a copy of the samples, so this
   * object's own grid is not handed over.
   */
  @Override
  public Evaluable derivative()
  {
    return owner.toFunction(samples.copy());
  }
}
