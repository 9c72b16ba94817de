/*
 * Derives a brick source by applying a function to each full-length trace of an inner source,
 * keeping the results in a single matrix brick per window. computeBrick reads the inner bricks for
 * the window, extracts each cached trace and maps it. newView and getTraces read that brick back
 * as brick 1 and wrap each stored trace as a FloatSeries on the given axis and curve.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

public class FunctionBrick extends DerivedBrickSource {
  private final F function;

  public FunctionBrick(BrickSource inner, F function, int sizeZ) {
    super(inner.survey, sizeZ, inner.traceOffset, inner.traceCount, sizeZ, new LongKeyedCache(),
        inner);
    this.function = function;
  }

  protected BrickData[] computeBrick(BrickWindow window, int start, int count, BrickData[] cache, int offset) {
    // The break flag is read once on entry; if it is nonzero, each loop stops after its first
    // pass.
    int flag = BrickCache.breakFlag;
    int i;
    int j;
    int sourceCount = inner.getBrickCount();
    BrickData[] source = (BrickData[]) inner.readBricks(window.index, 1, sourceCount);
    if (source == null) {
      return null;
    }
    float[][] result = new float[survey.getArea()][];
    int baseX = window.startX;
    int baseY = window.startY;
    int endX = baseX + window.width;
    int endY = baseY + window.height;
    for (i = baseX; i < endX; ++i) {
      for (j = baseY; j < endY; ++j) {
        int index = survey.indexOf(i, j);
        // Traces that the inner source does not report as cached are left null in result.
        if (inner.isCached(window.index, index)) {
          // Each trace is taken whole, from sample 0 for inner.sizeZ samples, and passed to the
          // function, whose result must be a float[].
          float[] values = inner.extractFloats(source, index, 0, inner.sizeZ);
          result[index] = (float[])this.function.f(values);
        }
        if (flag != 0) {
          break;
        }
      }
      if (flag != 0) {
        break;
      }
    }
    return new BrickData[] { new FloatMatrixData(result, this.brickSize) };
  }

  @Override
  protected Grid2D newView(int fbrick, int traceIndex, SampledAxis axis, CurveProvider curve) {
    BrickData[] data = (BrickData[]) readBricks(fbrick, 1, 1);
    if (data == null) {
      return null;
    }
    return buildTrace((FloatMatrixData)data[0], traceIndex, axis, curve);
  }

  public Object[] getTraces(int fbrick, int i0, int i1, SampledAxis axis, CurveProvider curve) {
    int flag = BrickCache.breakFlag;
    // The window is found from fbrick and the two indices. If its brick is unavailable, the caller
    // gets an array of nulls with one slot per trace of the survey area.
    int brick = brickIndexOf(fbrick, i0, i1);
    Object[] result = new Object[this.survey.getArea()];
    BrickData[] source = (BrickData[]) readBricks(brick, 1, 1);
    if (source == null) {
      return result;
    }
    FloatMatrixData matrix = (FloatMatrixData) source[0];
    for (int i = 0; i < result.length; ++i) {
      result[i] = buildTrace(matrix, i, axis, curve);
      if (flag != 0) {
        break;
      }
    }
    return result;
  }

  private Grid2D buildTrace(FloatMatrixData matrix, int index, SampledAxis axis, CurveProvider curve) {
    float[] trace = matrix.getSamples(index);
    if (trace == null) {
      return null;
    }
    return FloatSeries.fromValues(axis, curve, trace);
  }

  @Override
  protected Object[] loadBricks(BrickWindow window, int fstart, int count, Object[] cache, int cs) {
    return computeBrick(window, fstart, count, (BrickData[]) cache, cs);
  }
}
