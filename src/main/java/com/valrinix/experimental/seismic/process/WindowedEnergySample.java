/*
 * For each requested sample, computes the square root of a weighted sum of squared source values
 * in a window of 2 × shift + 1 around it, with the weights and shift taken from the owner. The
 * source is read once over the requested range, widened by the shift on each side and clipped to
 * the trace.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SentinelBase;

/**
 * Windowed energy of a source trace.
 */
final class WindowedEnergySample extends AbstractTrace {

  final Grid2D source;
  final FilteredVolume3D owner;

  WindowedEnergySample(FilteredVolume3D owner, SampledAxis axis, SentinelBase sentinel, Grid2D seq) {
    super(axis, sentinel);
    this.owner = owner;
    source = seq;
  }

  @Override
  public float getFloat(int i) {
    final float[] i2 = getFloats(i, 1);
    return i2 == null ? Float.NaN : i2[0];
  }

  @Override
  public float[] getFloats(int start, int samples) {
    final boolean flag = SeismicProcess.interruptLoops;
    final int traceLength = FilteredVolume3D.getAxis(owner).size();
    // For example, start 1, 3 samples, shift 2 and length 50 give xStart 0 and xEnd 6, so six
    // values are read.
    final int xStart = Math.max(0, start - FilteredVolume3D.getShift(owner));
    final int xEnd = Math.min(start + samples + FilteredVolume3D.getShift(owner), traceLength);
    final int dataLength = xEnd - xStart;
    final float[] scanData = source.getFloats(xStart, dataLength);

    // scan energy
    if (scanData == null) {
      return null;
    }
    final float[] energy = new float[dataLength];
    for (int i = 0; i < dataLength; i++) {
      float z = scanData[i];
      energy[i] = z * z;
      if (flag) {
        break;
      }
    }

    // integrate
    final float[] result = new float[samples];
    for (int x = 0; x < samples; x++) {
      float sum = 0;
      // dataOffset is where sample x's window begins in the read data, and it is negative near the
      // trace start. In the example, x 0 gives -1, so rangeHead 1 skips the weight for the missing
      // value and rangeTail is min(5, 7) = 5.
      final int dataOffset = x + start - xStart - FilteredVolume3D.getShift(owner);
      final int rangeHead = Math.max(0, 0 - dataOffset);
      final int rangeTail = Math.min(FilteredVolume3D.getShift(owner) * 2 + 1, dataLength - dataOffset);
      for (int i = rangeHead; i < rangeTail; i++) {
        sum += energy[dataOffset + i] * FilteredVolume3D.getFilterWeights(owner)[i];
        if (flag) {
          break;
        }
      }
      result[x] = (float)Math.sqrt(sum);
      if (flag) {
        break;
      }
    }
    return result;
  }

}
