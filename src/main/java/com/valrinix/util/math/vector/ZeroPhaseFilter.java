package com.valrinix.util.math.vector;

import org.apache.commons.lang.ArrayUtils;

public class ZeroPhaseFilter implements Transform {

  private static final double MAX_GAIN = 1.5;
  public static final double MAX_NORMALIZED_FREQ = 0.5;
  public static final double DEFAULT_ATTENUATION = 0.4;
  public final FilterDesign design;
  private final BandEdges band;
  private final boolean zeroPhase;
  private final double sampleRate;
  private final double prewarpedCutoff;
  private final int order;
  private static String[] messages = {
      xorDecode(xorChars("")), xorDecode(xorChars(""))
  };

  /**
   * Smooths the values in place with a centred running mean over the given width in samples; NaNs are skipped
   * when skipNaN is set, and a sample with no values to average gets the fill value.
   */
  public static void smooth(double[] values, double width, boolean skipNaN, double fill) {
    int half = (int) (width / 2);
    double[] source = values.clone();
    for (int i = 0; i < values.length; i++) {
      double sum = 0;
      int n = 0;
      for (int j = Math.max(0, i - half); j <= Math.min(values.length - 1, i + half); j++) {
        if (!skipNaN || !Double.isNaN(source[j])) {
          sum += source[j];
          n++;
        }
      }
      values[i] = n == 0 ? fill : sum / n;
    }
  }

  public ZeroPhaseFilter(double sampleRate, BandEdges band) {
    this(sampleRate, band, true);
  }

  public ZeroPhaseFilter(double sampleRate, BandEdges band, boolean zeroPhase) {
    this.band = band;
    this.design = new FilterDesign(sampleRate, prewarpBand(band, sampleRate), zeroPhase);
    this.zeroPhase = zeroPhase;
    this.order = design.getOrder();
    this.prewarpedCutoff = prewarp(design.normalizeFrequency(design.getScale()));
    this.sampleRate = sampleRate;
  }

  public ZeroPhaseFilter refine() {
    return refine(true);
  }

  public ZeroPhaseFilter refine(boolean inverse) {
    FilterDesign sDesign = design.inverseWith(inverse);
    if (inverse && prewarp(design.normalizeFrequency(design.getScale())) > MAX_NORMALIZED_FREQ) {
      throw new RuntimeException(messages[0]);
    }
    return new ZeroPhaseFilter(design.getCutoff(), FrequencyWarp.unwarpBand(sDesign.getSpec(), design
        .getCutoff()), zeroPhase);
  }

  @Override
  public String toString() {
    return String.format(messages[1], band, zeroPhase, design.getCutoff(), design.getOrder());
  }

  @Override
  public double[] apply(double[] pVector) {
    return applyFlagged(pVector, true);
  }

  @Override
  public double[] applyFlagged(double[] pVector, boolean pFlag) {
    return filterWithLowPassEdges(pVector, pFlag, false);
  }

  public double[] filterPadded(double[] pVector, boolean pFlag, boolean pLowPass) {
    return filterCore(pVector, pFlag, false, pLowPass);
  }

  private double[] filterCore(double[] pVector, boolean pFlag, boolean pAlignRight, boolean pLowPass) {
    int extra = (int) Math.max(300, sampleRate);
    double[] edges = VectorMath.padWithRamp(pVector, pFlag ? 0 : 1, pFlag ? 0 : 1, 0, extra);
    applyPass(order, prewarpedCutoff, pLowPass, pFlag, edges, false, extra);
    if (zeroPhase) {
      ArrayUtils.reverse(edges);
      applyPass(order, prewarpedCutoff, pLowPass, pFlag, edges, true, extra);
      ArrayUtils.reverse(edges);
    }
    return ArrayUtils.subarray(edges, 0, edges.length - extra);
  }

  public double[] filterSymmetric(double[] pVector, boolean pFlag) {
    return filterWithLowPassEdges(pVector, pFlag, true);
  }

  private double[] filterWithLowPassEdges(double[] pVector, boolean pRight, boolean pZeroPhase) {
    int order = design.getOrder();
    double warpedCutoff = prewarp(design.normalizeFrequency(design.getScale()));
    boolean lowPass = band.getType().isLowPass();
    int lowPassEdge = (int) Math.max(300, design.getCutoff());
    double padStart = pRight ? 0 : 1;
    double padEnd = pRight ? 0 : 1;
    double[] result = VectorMath.padWithRamp(pVector, padStart, padEnd, 0, lowPassEdge);
    applyPass(order, warpedCutoff, lowPass, pRight, result, false, lowPassEdge);
    if (zeroPhase) {
      ArrayUtils.reverse(result);
      applyPass(order, warpedCutoff, lowPass, pRight, result, true, lowPassEdge);
      ArrayUtils.reverse(result);
    }
    return ArrayUtils.subarray(result, 0, result.length - lowPassEdge);
  }

  private static BandEdges prewarpBand(BandEdges band, double sampleRate) {
    return FrequencyWarp.prewarpBand(band, sampleRate);
  }

  private static double prewarp(double cutoff) {
    return FrequencyWarp.atanUnwarp(cutoff);
  }

  // Runs the signal in place through order/2 cascaded second-order sections.
  private static void applyPass(int order, double cutoff, boolean lowPass,
      boolean padRightEdge, double[] input, boolean reverse, int lowPassEdge) {
    int vectorLength = input.length;
    double wa = Math.tan(Math.PI * cutoff);
    int zeroMultiplier = lowPass ? 1 : -1;
    double first = input[0];
    double y2 = first;
    double y1 = first;
    double x1 = first;
    double x2 = first;
    if (!reverse && !lowPass) {
      x2 = padRightEdge ? input[0] - input[0] / lowPassEdge : input[0];
      input[0] = 0;
      y2 = 0;
      y1 = 0;
    }
    int numSections = order % 2 == 0 ? order : order + 1;
    for (int sectionIndex = 1; sectionIndex <= numSections / 2; sectionIndex++) {
      double cosSectionAngle = Math.sin(Math.PI * (2 * sectionIndex - 1) / (2 * numSections));
      double a0 = 1 + 2 * wa * cosSectionAngle + wa * wa;
      double b0 = (lowPass ? wa * wa : 1.0) / a0;
      double a1 = 2 * (wa * wa - 1) / a0;
      double a2 = (1 - 2 * wa * cosSectionAngle + wa * wa) / a0;
      input[0] = b0 * (2 * zeroMultiplier + 2) * x1 - a1 * y1 - a2 * y2;
      for (int i = 1; i < vectorLength; i++) {
        double x3 = x2;
        x2 = x1;
        x1 = input[i];
        input[i] = b0 * (x1 + 2 * zeroMultiplier * x2 + x3) - a1 * y1 - a2 * y2;
        y2 = y1;
        y1 = input[i];
      }
      double start = input[0];
      x2 = start;
      x1 = start;
      y2 = start;
      y1 = start;
      if (!reverse && !lowPass) {
        input[0] = 0;
        y2 = 0;
        y1 = 0;
      }
    }
  }

  public BandEdges getBand() {
    return band;
  }

  public static ZeroPhaseFilter bandPass(double sampleRate, double center) {
    BandEdges band = BandEdges.lowPassEdges(center * 0.8, center * 1.2);
    return new ZeroPhaseFilter(sampleRate, band);
  }

  public static ZeroPhaseFilter bandStop(double sampleRate, double center) {
    BandEdges band = BandEdges.highPassEdges(center * 0.8, center * 1.2);
    return new ZeroPhaseFilter(sampleRate, band);
  }

  public static ZeroPhaseFilter highPass(double sampleRate, double center) {
    BandEdges band = BandEdges.lowPassEdges(center, center * 1.5);
    return new ZeroPhaseFilter(sampleRate, band);
  }

  private static char[] xorChars(String s) {
    final char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char) (chars[0] ^ ']');
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    final int len = chars.length;
    for (int i = 0; i < len; i++) {
      chars[i] = (char) (chars[i] ^ ";\nF\u0003]".charAt(i % 5));
    }
    return new String(chars).intern();
  }
}
