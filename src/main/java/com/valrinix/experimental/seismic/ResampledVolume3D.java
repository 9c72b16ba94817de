/*
 * Serves the traces of a source volume on a target time axis. The constructor compares the
 * source's sample axis with the target once and logs a warning if they differ; getTrace then
 * resamples each fetched trace only in that case. Trace indices are turned into coordinates
 * through axisX and axisY before the source is looked up.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;

/**
 * An input volume presented on a different sample axis.
 * Traces are resampled only when the source sample axis differs from the target one.
 */
final class ResampledVolume3D extends Volume3D {
  /**
   * Set in the constructor from the axis comparison; getTrace reads it to decide whether to
   * resample.
   */
  boolean resampled;
  final Volume3D source;
  final Series targetAxis;
  final Series axisX;
  final Series axisY;

  private static String[] messages = new String[]{
      decodeString(toCharBuffer("")).intern(),
      decodeString(toCharBuffer("")).intern(),
  };

  ResampledVolume3D(GeoReference geometry, Series inlineAxis, Series xlineAxis, Series gatherAxis, CurveProvider scale,
                    Series sampleAxis, Volume3D source, Series timeAxis, Series axisX, Series axisY) {
    super(geometry, inlineAxis, xlineAxis, gatherAxis, scale, sampleAxis);
    this.source = source;
    this.targetAxis = timeAxis;
    this.axisX = axisX;
    this.axisY = axisY;
    // When the axes are equal, traces are returned as they are and the per-trace resampling is
    // skipped.
    this.resampled = !source.getSampleAxis().equals(timeAxis);
    if (resampled) {
      MergedVolume4D.logger.warning(messages[0] + source.getSampleAxis() + messages[1] + timeAxis);
    }
  }

  @Override
  public Grid2D getTrace(int inline, int xline) {
    // Indices are mapped to float coordinates along axisX and axisY, so the source is looked up by
    // position rather than by its own indices.
    Grid2D originalTrace = source.getTraceAt(axisX.getFloat(inline), axisY.getFloat(xline));
    if (originalTrace == null) return null;
    if (resampled) {
      // Each call resamples afresh onto targetAxis with FunctionFactories.CONSTANT_K; nothing is
      // cached.
      return ArrayOperations.resampleTrace(originalTrace, FunctionFactories.CONSTANT_K, targetAxis);
    } else return originalTrace;
  }

  private static char[] toCharBuffer(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 119;
    return chars;
  }

  /**
   * Decodes the characters in place with a repeating five-value XOR key.
   */
  private static String decodeString(char[] chars) {
    // Rewrites the array in place with an XOR key picked by index modulo 5.
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 114);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 116);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 95);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 127);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 119);
          break;
      }
    }
    return new String(chars).intern();
  }
}
