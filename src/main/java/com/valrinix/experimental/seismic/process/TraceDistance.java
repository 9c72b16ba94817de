/*
 * Lazy trace that measures, at each sample, how far two sampled values lie from values predicted
 * from neighbouring traces, relative to the size of the prediction. The inline pass sums the
 * owner's traces from firstInline to lastInline at a fixed crossline. Each trace is read at a time
 * shifted by weightX times its offset and weighted by the owner's X table. The crossline pass does
 * the same along crosslines with weightY and the Y table. Both predictions are then compared with
 * sampleX and sampleY, and all geometry and tables come from the NeighborhoodVolume3D owner.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SentinelBase;

class TraceDistance extends AbstractTrace {

  final Grid2D weightX;
  final Grid2D weightY;
  final Grid2D sampleX;
  final Grid2D sampleY;
  final int firstInline;
  final int lastInline;
  final int crossline;
  final int inline;
  final int firstCrossline;
  final int lastCrossline;
  final NeighborhoodVolume3D owner;

  /**
   * Arguments map by position, not by name: inexAcross and inexDeltaCross become the inline range,
   * inexCrossCross the fixed crossline, crexCrossCross the fixed inline, and crexAcross and
   * crexDeltaCross the crossline range.
   */
  TraceDistance(final NeighborhoodVolume3D owner, final SampledAxis ds,
      SentinelBase sentinel, final Grid2D exACrossline,
      final Grid2D crosslineYCross, final Grid2D inlineXCross,
      final Grid2D inlineYCross, final int inexAcross,
      final int inexDeltaCross, final int inexCrossCross,
      final int crexCrossCross, final int crexAcross, final int crexDeltaCross) {
    super(ds, sentinel);
    this.owner = owner;
    this.weightX = exACrossline;
    this.weightY = crosslineYCross;
    this.sampleX = inlineXCross;
    this.sampleY = inlineYCross;
    this.firstInline = inexAcross;
    this.lastInline = inexDeltaCross;
    this.crossline = inexCrossCross;
    this.inline = crexCrossCross;
    this.firstCrossline = crexAcross;
    this.lastCrossline = crexDeltaCross;
  }

  @Override
  public float getSample(int index) {
    // Single-sample read through getSamples; a null block becomes NaN.
    final float[] data = getSamples(index, 1);
    return data == null ? Float.NaN : data[0];
  }

  @Override
  public float[] getSamples(final int start, final int length) {
    boolean stop = GatherBrickVolume4D.interruptLoops;
    float[] weightsX = weightX.getSamples(start, length);
    float[] weightsY = weightY.getSamples(start, length);
    // A null block from either weight source or either sample source makes the whole result null.
    if (weightsX == null || weightsY == null) return null;

    float[] sampledDataX = sampleX.getSamples(start, length);
    float[] sampledDataY = sampleY.getSamples(start, length);
    if (sampledDataX == null || sampledDataY == null) return null;

    // The read window is padded by getSampleCount on each side and clipped to the template length,
    // so shifted reads can reach outside the requested block. Example: start 10, length 5, count
    // 3, template length 100 gives ptr0 7, ptr1 18, len 11 and ptr 3.
    final int raing = NeighborhoodVolume3D.getTemplate(owner).getLength();
    final int ptr0 = Math.max(0, start - NeighborhoodVolume3D.getSampleCount(owner));
    final int ptr1 = Math.min(start + length + NeighborhoodVolume3D.getSampleCount(owner), raing);
    final int len = ptr1 - ptr0;
    final int ptr = start - ptr0;

    final float[] resultX = new float[length];
    for (int inline = this.firstInline; inline <= this.lastInline; inline++) {
      final Grid2D trace = NeighborhoodVolume3D.getVolume(this.owner).getTrace(inline,
          this.crossline);
      if (trace != null) {
        final float[] data = trace.getSamples(ptr0, len);
        if (data != null) {
          // offset is the inline distance from the fixed inline; plus the X radius it indexes the
          // X table, so offsets must stay within plus or minus that radius.
          final int offset = this.inline - inline;
          for (int i = 0; i < length; i++) {
            if (!Float.isNaN(weightsX[i])) {
              // Shift in samples is weight times step X, divided by scale, times offset, rounded.
              // Example: weight 0.5, step 25, scale 12.5 and offset 2 give 2, so sample i reads
              // data[i + ptr + 2]. Reads outside the window and NaN data add nothing.
              final int index = i + ptr
                  + SeismicBrickFilter.roundToInt(weightsX[i] * NeighborhoodVolume3D.getStepX(this.owner)
                      / NeighborhoodVolume3D.getScale(this.owner) * offset);
              if (index >= 0 && index < len) {
                final float datum = data[index];
                if (!Float.isNaN(datum)) {
                  resultX[i] += NeighborhoodVolume3D.getXTable(this.owner)[offset
                      + NeighborhoodVolume3D.getXRadius(this.owner)]
                      * datum;
                }
              }
            }
            if (stop) break;
          }
        }
      }
      if (stop) break;
    }

    final float[] resultY = new float[length];
    for (int crossline = this.firstCrossline; crossline <= this.lastCrossline; crossline++) {
      final Grid2D trace = NeighborhoodVolume3D.getVolume(this.owner).getTrace(this.inline,
          crossline);
      if (trace != null) {
        final float[] data = trace.getSamples(ptr0, len);
        if (data != null) {
          // Mirrors the inline pass along crosslines at the fixed inline, using weightY, step Y
          // and the Y table.
          final int offset = this.crossline - crossline;
          for (int i = 0; i < length; i++) {
            if (!Float.isNaN(weightsY[i])) {
              final int point = i + ptr
                  + SeismicBrickFilter.roundToInt(weightsY[i] * NeighborhoodVolume3D.getStepY(this.owner)
                      / NeighborhoodVolume3D.getScale(this.owner) * offset);
              if (point >= 0 && point < len) {
                final float datum = data[point];
                if (!Float.isNaN(datum)) {
                  resultY[i] += NeighborhoodVolume3D.getYTable(this.owner)[offset
                      + NeighborhoodVolume3D.getYRadius(this.owner)]
                      * datum;
                }
              }
            }
            if (stop) break;
          }
        }
      }
      if (stop) break;
    }

    final float[] outputData = new float[length];
    for (int i = 0; i < length; i++) {
      final float fx = resultX[i], dx = sampledDataX[i];
      final float fy = resultY[i], dy = sampledDataY[i];
      if (Float.isNaN(fx) || Float.isNaN(fy) || Float.isNaN(dx)
          || Float.isNaN(dy))
        outputData[i] = Float.NaN;
      else {
        // relative distance between the sampled and the predicted values
        float deltaX = dx - fx;
        float deltaY = dy - fy;
        // Example: samples (3, 4) against predictions (3, 0) give sqrt(16 / 9), about 1.33. If
        // both predictions are zero the float division gives infinity, or NaN when the deltas are
        // also zero.
        outputData[i] = (float) Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY)
            / (fx * fx + fy * fy));
      }
      if (stop) break;
    }
    return outputData;
  }

}
