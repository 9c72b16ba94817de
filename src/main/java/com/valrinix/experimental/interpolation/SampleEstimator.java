/*
 * Turns an array of samples into a float grid. Each sample is mapped to a function by a
 * SampleToFunction that is given this estimator. An InterpolatorFactory built from the axis model
 * and sampler then assembles those functions into a series over the given axes.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import fj.data.Array;

/**
 * Evaluates a function or measurement.
 */
public class SampleEstimator extends ArrayEvaluator 
{  
  private final SampledAxis model;
  private final CurveProvider sampler;
  private final FunctionFactories collector;
  private final InterpolatorFactory estimator;
  
  public SampleEstimator(SampledAxis model, CurveProvider sampler, FunctionFactories collector)
  {
    this.model = model;
    this.sampler = sampler;
    this.collector = collector;
    
    // Built once from the same model and sampler, so every estimate call reuses this single
    // factory.
    estimator = new InterpolatorFactory(model, sampler);
  }
  
  @Override
  public Object sample(Array functions, float[] offsets) 
  {
    return estimate(functions, offsets);
  }
  
  public Grid2D estimate(Array samples, float[] axes) 
  {
    Array functions = samples.map(new SampleToFunction(this));
    return estimator.createFloatSeries(functions, axes);
  }

  /**
   * Package-level static access to an instance's collector, which has no instance getter.
   */
  static FunctionFactories getSampler(SampleEstimator estimator)
  {
    return estimator.collector;
  }

  static SampledAxis getModel(SampleEstimator estimator)
  {
    return estimator.model;
  }
}
