/*
 * Filters sample arrays with cascaded second-order recursive sections whose coefficients derive
 * from order and warpedCutoff, both fixed at construction from a FilterDesign on a prewarped band.
 * filter pads the input with padLength ramp samples, runs applyPass forward in place, and in
 * zero-phase mode reverses, filters again and reverses back, then drops the final padLength
 * samples.
 */
package com.valrinix.util.math.vector;

import org.apache.commons.lang.ArrayUtils;

public class FixedPadFilter {

  private final boolean lowPass;
  private final boolean zeroPhase;
  public final double warpedCutoff;
  public final int order;
  private final int padLength = 100;

  public FixedPadFilter(double sampleRate, BandEdges band) {
    this(sampleRate, band, true);
  }

  public FixedPadFilter(double sampleRate, BandEdges band, boolean zeroPhase) {
    this.zeroPhase = zeroPhase;
    this.lowPass = band.getType().isLowPass();
    FilterDesign design = new FilterDesign(sampleRate, FrequencyWarp.prewarpBand(band, sampleRate), zeroPhase);
    this.order = design.getOrder();
    // Holds tan(π·f) of the unwarped normalized frequency; every section's di, pi, ei and qi are
    // computed from this one value.
    this.warpedCutoff = Math.tan(Math.PI * FrequencyWarp.atanUnwarp(design.normalizeFrequency(design.getScale())));
  }

  public double[] filter(double[] input, boolean rightPadding) {
    double[] paddedInput = VectorMath.padWithRamp(input, rightPadding ? 0 : 1, rightPadding ? 0 : 1, 0, padLength);
    applyPass(rightPadding, paddedInput, false, padLength);
    if (zeroPhase) {
      ArrayUtils.reverse(paddedInput);
      applyPass(rightPadding, paddedInput, true, padLength);
      ArrayUtils.reverse(paddedInput);
    }
    return ArrayUtils.subarray(paddedInput, 0, paddedInput.length - padLength);
  }

  // Runs the signal in place through order/2 cascaded second-order sections.
  private void applyPass(boolean pPadRightEdge, double[] output, boolean reverse, int paddingLength) {
    int len = output.length;
    // Sign of the middle numerator tap: low pass gives weights 1, 2, 1 and high pass 1, -2, 1.
    int zeroMultiplier = lowPass ? 1 : -1;
    double first = output[0];
    double y2 = first;
    double y1 = first;
    double x1 = first;
    double x2 = first;
    // On the forward high-pass pass the first output and feedback history start at zero rather
    // than at the first sample.
    if (!reverse && !lowPass) {
      x2 = pPadRightEdge ? output[0] - output[0] / paddingLength : output[0];
      output[0] = 0;
      y2 = 0;
      y1 = 0;
    }
    // Odd orders round up, so order 3 and order 4 both run two sections.
    int numSections = order % 2 == 0 ? order : order + 1;
    for (int i = 1; i <= numSections / 2; i++) {
      double u = Math.sin(Math.PI * (2 * i - 1) / (2 * order));
      double di = 1 + 2 * warpedCutoff * u + warpedCutoff * warpedCutoff;
      double pi = (lowPass ? warpedCutoff * warpedCutoff : 1.0) / di;
      double ei = 2 * (warpedCutoff * warpedCutoff - 1) / di;
      double qi = (1 - 2 * warpedCutoff * u + warpedCutoff * warpedCutoff) / di;
      // The first sample is scaled by (2·zeroMultiplier+2), which is 4 for low pass and 0 for high
      // pass.
      output[0] = pi * (2 * zeroMultiplier + 2) * x1 - ei * y1 - qi * y2;
      for (int j = 1; j < len; j++) {
        double x3 = x2;
        x2 = x1;
        x1 = output[j];
        output[j] = pi * (x1 + 2 * zeroMultiplier * x2 + x3) - ei * y1 - qi * y2;
        y2 = y1;
        y1 = output[j];
      }
      // History restarts from this section's first output before the next section runs.
      double start = output[0];
      x2 = start;
      x1 = start;
      y2 = start;
      y1 = start;
      if (!reverse && !lowPass) {
        output[0] = 0;
        y2 = 0;
        y1 = 0;
      }
    }
  }

  public static FixedPadFilter highPass(double sampleRate, double frequency) {
    BandEdges band = BandEdges.lowPassEdges(frequency, frequency * 1.5);
    return new FixedPadFilter(sampleRate, band);
  }
}
