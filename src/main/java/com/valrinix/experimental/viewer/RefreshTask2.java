/*
 * Runnable that calls setValue on the series' zAxis and on the view's valueHolder, passing each
 * holder the holder object itself; the CurveSet is only stored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.ChartSeries;

class RefreshTask2 implements Runnable
{
  final CurveSet l;
  final ChartSeries c;

  final CurveChartView r;

  RefreshTask2(CurveChartView r, CurveSet l, ChartSeries c)
  {
    this.r = r;
    this.l = l;
    this.c = c;
  }

  @Override
  public void run()
  {
    c.zAxis.setValue((Object) c.zAxis);
    r.valueHolder.setValue((Object) r.valueHolder);
  }
}
