/*
 * A Runnable that rebuilds a chart component's plots and marks it dirty, then repaints the canvas
 * only when the component is ready and has one.
 */
package com.valrinix.earth.curve.ui;

class PlotRefreshTask
  implements Runnable
{
  final CurveChartComponent chartPanel;

  PlotRefreshTask(CurveChartComponent chartPanel)
  {
    this.chartPanel = chartPanel;
  }

  @Override
  public void run()
  {
    CurveChartComponent.rebuildPlotsOf(this.chartPanel);
    this.chartPanel.markDirty();

    if ((CurveChartComponent.isReadyOf(this.chartPanel)) && 
      (CurveChartComponent.getChartCanvasOf(this.chartPanel) != null))
      CurveChartComponent.getChartCanvasOf(this.chartPanel).repaint();
  }
}
