/*
 * Evaluates a volume along a well path as a series. For sample i, depthCurve gives the depth,
 * coordinateMap turns that depth into a map position, and positionMap is read at that position and
 * depth. getFloat only narrows the double result, so both accessors agree up to float rounding,
 * and a depth with no position gives NaN in both.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

/**
 * Samples a volume along a curve: each depth is mapped to a position, and the
 * volume is evaluated at that position and depth.
 */

class PositionedSampleCurve extends AbstractSeries3
{
  final Series depthCurve;
  final NullableRealFunction coordinateMap;
  final Volume2 positionMap;
  final SeismicSampler owner;

  PositionedSampleCurve(final SeismicSampler owner, final SampledAxis axis, final CurveProvider provider,
                          Series depthCurve, NullableRealFunction coordinateMap, Volume2 positionMap)
  {
    super(axis, provider);
    this.owner = owner;
    this.depthCurve = depthCurve;
    this.coordinateMap = coordinateMap;
    this.positionMap = positionMap;
  }

  
  @Override public double getDouble(int i)
  {
	  double depth = depthCurve.getValue(i);
	  // The result is cast, so coordinateMap must return a Point2D or null; any other type throws
	  // ClassCastException here.
	  Point2D p = (Point2D) coordinateMap.value(depth);
	  
	  if (p == null) return Double.NaN;
	  
	  return positionMap.valueAt(p.getX(), p.getY(), depth);
  }

  @Override public float getFloat(int i)
  {
    return (float) getDouble(i);
  }
}
