/*
 * Three-argument function that picks one filtered grid of a well curve by kind, optionally wraps
 * it in a scaled view, and records the grid's minimum and maximum storage values on the chart
 * view. f casts its arguments and delegates to selectCurve.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.experimental.sample.Grid2D;

import fj.F3;

class CurveSelectorFunction
        implements F3
  {
  final CurveSet source;
  final CurveChartView range;

  CurveSelectorFunction(CurveChartView range, CurveSet source)
    {

    this.range = range;
    this.source = source;
    }

  public Grid2D selectCurve(CurveSeries curve, CurveKind kind, Double smooth)
    {
    // The chart range is reset to unbounded first, so a null curve or a missing filter leaves it
    // infinite.
    this.range.minValue = Double.NEGATIVE_INFINITY;
    this.range.maxValue = Double.POSITIVE_INFINITY;
    if (curve == null)
      {
      return null;
      }

    Grid2D filter = null;
    // EnumOrdinalMap translates the kind's ordinal into cases 1 to 3; any other result leaves
    // filter null and the method returns null.
    switch (EnumOrdinalMap.ordinalMap[kind.ordinal()])
      {
      case 1:
        filter = (Grid2D) curve.lowPassFilter.getValue();
        break;
      case 2:
        filter = (Grid2D) curve.smoothingFilter.getValue();
        break;
      case 3:
        filter = (Grid2D) curve.highPassFilter.getValue();
      }

    if (filter == null)
      {
      return null;
      }

    this.range.minValue = filter.getStorage().getMin();
    this.range.maxValue = filter.getStorage().getMax();
    // A null or zero smooth returns the filter itself; for example smooth 2.0 returns a
    // ScaledSampleView over it, while 0.0 does not.
    if (smooth != null && smooth != 0.0D)
      {
      ScaledSampleView sampleSet = new ScaledSampleView(filter, smooth);
      return sampleSet;
      } else
      {
      return filter;
      }
    }

  @Override
  public Object f(Object curve, Object kind, Object smoothing)
    {
    return this.selectCurve((CurveSeries) curve, (CurveKind) kind, (Double) smoothing);
    }
  }
