/*
 * Converts mouse motion over a chart panel into data coordinates and writes them to a label. On
 * each move it first checks that the pointer is inside the panel's screen data area. It then maps
 * the point into chart space and asks the plot's domain and range axes to turn it into values,
 * labelled with the scatter plot's axis names.
 */
package com.valrinix.skippy;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;

/**
 * Tracks the mouse over a scatter plot's chart and shows the data coordinates under it in the read-out label.
 */
class ChartMouseHandler implements ChartMouseListener
{
    final ScatterPlot plot;
    private final ChartPanel chartPanel;
    private final JLabel readOuts;

    /**
     * Only stores references. The move handler reads this panel's rendering info while taking the
     * chart from the event, so the panel must be the one drawing that chart.
     */
    ChartMouseHandler( ScatterPlot plot, ChartPanel chartPanel, JLabel readOuts )
    {
        this.plot = plot;
        this.chartPanel = chartPanel;
        this.readOuts = readOuts;
    }

    /**
     * Clicks are ignored; only motion changes the read-out.
     */
    @Override
    public void chartMouseClicked( ChartMouseEvent event )
    {
    }

    @Override
    public void chartMouseMoved( ChartMouseEvent event )
    {
        Rectangle2D area = chartPanel.getScreenDataArea();
        Point2D p = chartPanel.translateScreenToJava2D( event.getTrigger().getPoint() );
        // When the panel has no data area yet, or the pointer is outside it, the label keeps its
        // previous text.
        if ( area == null || !area.contains( event.getTrigger().getPoint() ) )
            return;
        XYPlot xyPlot = event.getChart().getXYPlot();
        Rectangle2D dataArea = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
        // The axes convert against the data area from the last rendering, so values match what is
        // drawn. For example, a pointer halfway across a domain axis spanning 0 to 10 gives 5.
        double x = xyPlot.getDomainAxis().java2DToValue( p.getX(), dataArea, xyPlot.getDomainAxisEdge() );
        double y = xyPlot.getRangeAxis().java2DToValue( p.getY(), dataArea, xyPlot.getRangeAxisEdge() );
        // Both values are cast to float, which shortens the printed digits.
        readOuts.setText( plot.xLabel + " = " + (float)x + ", " + plot.yLabel + " = " + (float)y );
    }
}
