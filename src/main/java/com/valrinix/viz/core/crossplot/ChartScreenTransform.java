/*
 * Converts between screen pixels and chart data values for a JFreeChart panel. It chains the
 * panel's screen-to-Java2D translation with each plot axis's Java2D-to-value mapping, using the
 * data area from the panel's latest rendering info.
 */
package com.valrinix.viz.core.crossplot;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;

public class ChartScreenTransform extends CoordinateTransform {

    private ChartPanel chartPanel;

    public ChartScreenTransform(final ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    @Override
    public Point2D screenToData(final Point2D screen) {
        // Screen coordinates are rounded to whole pixels because the panel translation takes an
        // integer Point; for example, 10.6 becomes 11.
        final int x = (int)Math.round(screen.getX());
        final int y = (int)Math.round(screen.getY());

        final Point2D javaA = chartPanel.translateScreenToJava2D(new Point(x, y));
        final XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
        // The data area comes from the last render, so results follow the chart layout as last
        // drawn; each axis uses its own edge to orient the mapping.
        final Rectangle2D r1 = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();

        final double xx = plot.getDomainAxis().java2DToValue(javaA.getX(), r1, plot.getDomainAxisEdge());
        final double yy = plot.getRangeAxis().java2DToValue(javaA.getY(), r1, plot.getRangeAxisEdge());
        return new Point2D.Double(xx, yy);
    }

    @Override
    public Point2D dataToScreen(final Point2D data) {
        final XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
        final Rectangle2D r1 = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
        // This reverses screenToData: values go to Java2D against the same data area, then Java2D
        // goes to screen, without rounding.
        final double x1 = plot.getDomainAxis().valueToJava2D(data.getX(), r1, plot.getDomainAxisEdge());
        final double y1 = plot.getRangeAxis().valueToJava2D(data.getY(), r1, plot.getRangeAxisEdge());
        return chartPanel.translateJava2DToScreen(new Point2D.Double(x1, y1));
    }

    @Override
    public AffineTransform getTransform() {
        return null;
    }

    @Override
    public AffineTransform getInverseTransform() {
        return null;
    }
}
