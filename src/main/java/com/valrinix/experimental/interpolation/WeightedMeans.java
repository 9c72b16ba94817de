package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

/**
 * Collection of objects for computing surface elements.
 */
public abstract class WeightedMeans 
{
  public static final ArraySampler kernelA = new PointCentroider();
  public static final ArraySampler kernelB = new Vector3Centroider();
  
  // when non-zero, the averaging loops stop after the first element
  public static int debugFlag;

  /**
   * Weighted mean of the values, ignoring NaN values.
   */
  public static double weightedMean(double[] values, double[] weights)
  {
    return weightedMean(values, weights, 0.5);
  }

  /**
   * Weighted mean of the values, ignoring NaN values.
   */
  public static float weightedMean(float[] values, float[] weights)
  {
    return weightedMean(values, weights, 0.5f);
  }

  /**
   * Weighted mean of the values, ignoring NaN values.
   * Returns NaN if the total weight is below the minimum weight.
   */
  public static double weightedMean(double[] values, double[] weights, double minimumWeight)
  {
    int debug = debugFlag;
    double sum = 0, weightSum = 0;

    for(int i = 0; i < values.length; i++)
    {
      double value = values[i], weight = weights[i];

      if(!Double.isNaN(value))
      {
        sum += value * weight;
        weightSum += weight;
      }

      if(debug != 0)
        break;
    }

    return (weightSum < minimumWeight) ? Double.NaN : sum / weightSum;
  }

  /**
   * Weighted mean of the values, ignoring NaN values.
   * Returns NaN if the total weight is below the minimum weight.
   */
  public static float weightedMean(float[] values, float[] weights, float minimumWeight)
  {
    int debug = debugFlag;
    float sum = 0, weightSum = 0;

    for(int i = 0; i < values.length; i++)
    {
      float value = values[i], weight = weights[i];

      if(!Float.isNaN(value))
      {
        sum += value * weight;
        weightSum += weight;
      }

      if(debug != 0)
        break;
    }

    return (weightSum < minimumWeight) ? Float.NaN : sum / weightSum;
  }

  public static ArraySampler createPair(CurveProvider from, CurveProvider to)
  {
    return new SplineFactory(from, to);
  }

  public static ArraySampler createPairWithRate(CurveProvider from, CurveProvider to, float samplingRate)
  {
    return new SplineFactory(from, to, samplingRate);
  }

  /** Blends traces sampled over the axis (the form of createPair that takes an axis, as createEstimator). */
  public static ArraySampler createPair(SampledAxis model, CurveProvider interpolators)
  {
    return createEstimator(model, interpolators);
  }

  public static ArraySampler createEstimator(SampledAxis model, CurveProvider interpolators)
  {
    InterpolatorFactory massWeight = new InterpolatorFactory(model, interpolators);

    return new ThresholdAverager(massWeight);
  }
  
  public static ArraySampler createSampledEstimator(SampledAxis model, CurveProvider interpolators, FunctionFactories sampler)
  {
    return new SampleEstimator(model, interpolators, sampler);
  }
  
  public static ArraySampler createWeighted(SampledAxis model, ArraySampler weighters)
  {
    return new ThresholdAverager(new ArrayMapper(model, weighters));
  }

  public static ArraySampler createTriple(Series volume, Series contrast, CurveProvider interpolators)
  {
    WeightedBlendFactory massWeight = new WeightedBlendFactory(volume, contrast, interpolators);

    return new ThresholdAverager(massWeight);
  }

  public static ArraySampler createQuad(Series drySample, Series wetSample, Series volume, CurveProvider interpolators)
  {
    GridFactory factory = new GridFactory(drySample, wetSample, volume, interpolators);

    return new ThresholdAverager(factory);
  }
  
  /** Blends volumes over the x, y and z axes; the values are in the unit of the fourth axis. */
  public static ArraySampler create(Series x, Series y, Series z, Series values)
  {
    return createQuad(x, y, z, values.getDomain());
  }

  public static final ArraySampler createChannel(int index)
  {
    return new WeightedSum(index);
  }
}
