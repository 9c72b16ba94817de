/*
 * Computes, for one brick of a GatherBrick, a similarity value for each trace sample by comparing
 * each centre trace with its right and down neighbours in the BrickSampler window. toVolume visits
 * each trace position. computeTrace fills a windowLength array for that position and stores it in
 * output at the index the source spec gives. bestSimilarity scores each time sample by sliding the
 * neighbour over plus or minus a margin. centerTrace, rightTrace and downTrace are instance state,
 * so computeTrace must set them before bestSimilarity reads them.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.brick.BrickData;
import com.valrinix.experimental.seismic.brick.FloatMatrixData;

class TraceSimilarity {

  private final BrickSampler window;
  private final int windowLength;
  private final int offset; // initial time offset of the first sample of
                            // 'window'
  private final int startSample;
  private final int endSample;
  private float[] centerTrace;
  private float[] rightTrace;
  private float[] downTrace;
  final float[][] output;
  final GatherBrick params;

  TraceSimilarity(final GatherBrick params_, final BrickSampler window_,
    final int spanIndex) {
    this.params = params_;
    // One slot per source trace; slots that no trace position maps to stay null.
    this.output = new float[GatherBrick.getSource(params).size()][];
    this.window = window_;
    this.windowLength = params_.brickLength(spanIndex);
    this.offset = params_.brickStart(spanIndex);
    // startSample and endSample count the samples skipped at each end so that windows reaching
    // maxSpan samples away stay inside the data. Example: maxSpan 5 and offset 2 give startSample
    // 3; offset 90, windowLength 20, maxSpan 5 and sampleCount 100 give endSample 15.
    this.startSample = Math.max(0,
      GatherBrick.getMaxSpan(params_) - this.offset);
    this.endSample = Math.max(0, this.offset + this.windowLength
      + GatherBrick.getMaxSpan(params_) - GatherBrick.getSampleCount(params_));
  }

  public BrickData toVolume() {
    boolean stop = GridSpacing.stopFlag;
    // computeTrace also reads index + 1 in both dimensions, so window.samples must hold one more
    // entry than these bounds in each dimension.
    for (int inline = 0; inline < BrickSampler.getCrosslineEnd(this.window); inline++) {
      for (int span = 0; span < BrickSampler.getInlineEnd(this.window); span++) {
        computeTrace(inline, span);
        if (stop) break;
      }
      if (stop) break;
    }
    return FloatMatrixData.create(this.output, 0, this.windowLength);
  }

  private void computeTrace(final int inlineIndex, final int crosslineIndex) {
    boolean stop = GridSpacing.stopFlag;
    this.centerTrace = this.window.samples[inlineIndex][crosslineIndex];
    this.rightTrace = this.window.samples[inlineIndex][crosslineIndex + 1];
    this.downTrace = this.window.samples[inlineIndex + 1][crosslineIndex];

    final float[] output1 = new float[this.windowLength];
    // loop over centre samples
    for (int timeIndex = this.offset + this.startSample - BrickSampler.getPadding(this.window); timeIndex < this.offset
      + this.windowLength - this.endSample - BrickSampler.getPadding(this.window); timeIndex++) {
      output1[timeIndex - (this.offset - BrickSampler.getPadding(this.window))] = this
        .bestSimilarity(timeIndex);
      if (stop) break;
    }
    // Adding the brick's start coordinates turns local indices into global ones: x comes from the
    // crossline index and y from the inline index.
    final int index = GatherBrick.getSourceSpec(this.params).index(
      crosslineIndex + BrickSampler.getBrick(this.window).startX,
      inlineIndex + BrickSampler.getBrick(this.window).startY);
    this.output[index] = output1;

  }

  private float bestSimilarity(final int timeIndex) {
    boolean stop = GridSpacing.stopFlag;
    // The window holds 2 * timeMargin + 1 samples centred on timeIndex; neighbour reads add the
    // shift, so margin plus shift must stay inside the trace arrays.
    final int i0 = timeIndex - GatherBrick.getTimeMargin(this.params), i1 = timeIndex
      + GatherBrick.getTimeMargin(this.params);
    float bestOnInline = 0, bestOnCrossline = 0;

    for (int inlineDelta = -GatherBrick.getInlineMargin(this.params); inlineDelta <= GatherBrick.getInlineMargin(this.params); inlineDelta++) {
      float distance = 0;
      float norm1 = 0;
      float norm2 = 0;

      for (int time = i0; time <= i1; time++) {
        final float a2 = this.rightTrace[time + inlineDelta];
        final float a1 = this.centerTrace[time];
        final float diff = a1 - a2;

        distance += diff * diff;
        norm1 += a1 * a1;
        norm2 += a2 * a2;
        if (stop) break;
      }
      // The score is 1 minus the distance over the sum of norms: identical windows give 1 and
      // negated ones give 0. Example: a = (1, 0) and b = (0, 1) give 1 - sqrt(2) / 2, about 0.29.
      // All-zero windows give NaN, which never beats the current best.
      final float similarity = (float) (1 - (Math.sqrt(distance) / (Math.sqrt(norm1) + Math
        .sqrt(norm2))));
      // The best starts at 0, so only positive similarities are kept.
      if (similarity > bestOnInline) bestOnInline = similarity;
      if (stop) break;
    }

    for (int crosslineDelta = -GatherBrick.getCrosslineMargin(this.params); crosslineDelta <= GatherBrick.getCrosslineMargin(this.params); crosslineDelta++) {
      float distance = 0;
      float norm1 = 0;
      float norm2 = 0;

      for (int time = i0; time <= i1; time++) {
        final float a2 = this.downTrace[time + crosslineDelta];
        final float a1 = this.centerTrace[time];
        final float diff = a1 - a2;

        distance += diff * diff;
        norm1 += a1 * a1;
        norm2 += a2 * a2;
        if (stop) break;
      }
      final float similarity = (float) (1 - (Math.sqrt(distance) / (Math.sqrt(norm1) + Math
        .sqrt(norm2))));
      if (similarity > bestOnCrossline) bestOnCrossline = similarity;

      if (stop) break;
    }
    // If neither direction gave a positive score the sample is NaN; otherwise the combiner from
    // params merges the two bests.
    return bestOnInline == 0 && bestOnCrossline == 0 ? Float.NaN
      : GatherBrick.getCombiner(this.params).f(bestOnInline,
        bestOnCrossline);
  }

  /**
   * Returns the geometric mean of the highest normalized correlation along the
   * inline and the crossline.
   * 
   * @param timeIndex
   *          time index of the sample whose correlation is checked
   * @return geometric mean of the best inline and crossline correlation
   *         coefficients
   */
  private float normalizedCorrelation(final int timeIndex) {
    boolean stop = GridSpacing.stopFlag;
    final int i0 = timeIndex - GatherBrick.getTimeMargin(this.params), i1 = timeIndex
      + GatherBrick.getTimeMargin(this.params), sampleCount = 2
      * GatherBrick.getTimeMargin(this.params) + 1;

    float inline = 0, crossline = 0, a1b0 = 0, a1a0 = 0, b1b0 = 0;

    // Compute average centre trace value
    for (int i = i0; i <= i1; i++) {
      a1b0 += this.centerTrace[i];
      if (stop) break;
    }
    a1b0 /= sampleCount;

    // Create normalized version of the centre trace
    final float[] a2b1 = new float[sampleCount];
    for (int i = i0; i <= i1; i++) {
      a2b1[i - i0] = this.centerTrace[i] - a1b0;
      if (stop) break;
    }

    float bestInline = -1, bestCrossline = -1;

    // Compute the best normalized correlation against the right trace
    for (int k = -GatherBrick.getInlineMargin(this.params); k <= GatherBrick.getInlineMargin(this.params); k++) {
      // Compute average amplitude for current neighbouring trace
      float mean = 0;
      for (int i = i0 + k; i <= i1 + k; i++) {
        mean += this.rightTrace[i];
        if (stop) break;
      }
      mean /= sampleCount;

      a1b0 = a1a0 = b1b0 = 0;
      for (int i = i0; i <= i1; i++) {
        final float b2b1 = this.rightTrace[i + k] - mean;
        final float a2b2 = a2b1[i - i0];
        a1b0 += a2b2 * b2b1;
        a1a0 += a2b2 * a2b2;
        b1b0 += b2b1 * b2b1;
        if (stop) break;
      }
      final float normalizedCorrelation = (float) (a1b0 / Math.sqrt(a1a0
        * b1b0));

      if (normalizedCorrelation > bestInline)
        bestInline = normalizedCorrelation;

      if (stop) break;
    }

    // Like above, but along the crossline direction
    for (int k = -GatherBrick.getCrosslineMargin(this.params); k <= GatherBrick.getCrosslineMargin(this.params); k++) {
      float mean = 0;
      for (int i = i0 + k; i <= i1 + k; i++) {
        mean += this.downTrace[i];
        if (stop) break;
      }
      mean /= sampleCount;

      a1b0 = a1a0 = b1b0 = 0;
      for (int i = i0; i <= i1; i++) {
        float b2b1 = this.downTrace[i + k] - mean;
        float a2b2 = a2b1[i - i0];
        a1b0 += a2b2 * b2b1;
        a1a0 += a2b2 * a2b2;
        b1b0 += b2b1 * b2b1;
        if (stop) break;
      }
      final float normalizedCorrelation = (float) (a1b0 / Math.sqrt(a1a0
        * b1b0));
      if (normalizedCorrelation > bestCrossline)
        bestCrossline = normalizedCorrelation;
      if (stop) break;
    }
    // Return geometric mean of correlation computed on crossline and inline
    // directions
    return (float) Math.sqrt(bestInline * bestCrossline);
  }

}
