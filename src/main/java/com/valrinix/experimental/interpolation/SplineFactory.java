/*
 * Chooses a blending function by how many given functions are defined: null entries are dropped
 * with their weights, one to four survivors get a dedicated weighted-average class, and every
 * built function is handed this factory along with the domain and range.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.vector.VectorMath;

import fj.data.Array;

/**
 * Blends functions: the weighted mean of their values at each point, ignoring undefined values, and
 * undefined where the weights of the defined ones add up to less than the tension (0.5 unless given).
 */
class SplineFactory implements ArraySampler
{
  private final CurveProvider domain;
  private final CurveProvider range;
  private final float tension;

  SplineFactory(CurveProvider domain, CurveProvider range)
  {
    this(domain, range, 0.5f);
  }

  SplineFactory(CurveProvider domain, CurveProvider range, float tension)
  {
    this.domain = domain;
    this.range = range;
    this.tension = tension;
  }

  static float getTension(SplineFactory factory)
  {
    return factory.tension;
  }

  @Override
  public Object sample(Array functions, double[] weights)
  {
    return new DoubleCompositeSpline(this, domain, range, functions, weights);
  }

  @Override
  public Object sample(Array functions, float[] weights)
  {
    // Defined functions are packed to the front of f and w, keeping f[0..n) and w[0..n) aligned,
    // and total sums only their weights; for example, functions [a, null, b] with weights [0.2,
    // 0.5, 0.3] give n=2, w=[0.2, 0.3], total 0.5.
    int n = 0;
    Evaluable[] f = new Evaluable[weights.length];
    float[] w = new float[weights.length];
    float total = 0;
    for (int i = 0; i < weights.length; i++)
    {
      if (functions.get(i) != null)
      {
        f[n] = (Evaluable) functions.get(i);
        w[n] = weights[i];
        total += weights[i];
        n++;
      }
    }
    switch (n)
    {
      case 1:
        return new WeightedAverageFunction(this, domain, range, f[0], w[0]);
      case 2:
        return new WeightedSum2(this, domain, range, f[0], f[1], w[0], w[1], total);
      case 3:
        return new WeightedAverage3Function(this, domain, range, f[0], f[1], f[2], w[0], w[1], w[2], total);
      case 4:
        return new WeightedAverage4Function(this, domain, range, f[0], f[1], f[2], f[3], w[0], w[1], w[2], w[3], total);
      // With zero or more than four defined functions, the unfiltered arrays, nulls included, go
      // on, with the weights widened to doubles.
      default:
        return new DoubleCompositeSpline(this, domain, range, functions, VectorMath.toDoubles(weights));
    }
  }
}
