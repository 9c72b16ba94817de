/*
 * Turns each sample of a curve into the running sum of the samples so far, optionally subtracting
 * the final sum divided by the sample count.
 */
package com.valrinix.earth.seismic;

/**
 * Replaces each sample with the running sum, optionally removing the mean of the final sum.
 */
public class IntegrationFilter extends SignalOperator
{
  private final boolean removeMean;

  public IntegrationFilter(final boolean removeMean)
  {
    this.removeMean = removeMean;
  }

  @Override
  public UniformSampleCurve apply(final UniformSampleCurve curve)
  {
    double sum = 0.0D;
    final double[] samples = curve.getSamples();
    for (int i = 0; i < samples.length; i++)
    {
      sum += samples[i];
      samples[i] = sum;
      if(Flags.breakFlag != 0)
        break;
    }
    if (removeMean)
    {
      // For [1,2,3] the sums are [1,3,6], and 6/3 = 2 gives [-1,1,4]; an empty array skips both
      // loops, so the division never affects any value.
      final double mean = sum / samples.length;
      for (int i = 0; i < samples.length; i++)
      {
        samples[i] -= mean;
        if(Flags.breakFlag != 0)
          break;
      }
    }
    return curve;
  }
}
