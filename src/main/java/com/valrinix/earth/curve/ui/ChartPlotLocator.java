/*
 * Maps between screen pixels of a ChartPanel and the data values of its chart. It handles both a
 * single XYPlot and a combined chart whose subplots each have their own PlotRenderingInfo. Each
 * query reads the chart and its ChartRenderingInfo afresh from the panel, so results follow the
 * areas recorded when the chart was last drawn. findPlotAt hit-tests subplots, screenToData and
 * dataToScreen convert points through the axes, and the bounds methods turn Java2D data areas into
 * screen rectangles. A panel without a chart yields null, a zero point, an empty rectangle or an
 * empty array instead of throwing.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

public class ChartPlotLocator
{

    /**
     * Panel whose chart and rendering info every query reads again; nothing is cached here.
     */
    private final ChartPanel chartPanel;

    public ChartPlotLocator( ChartPanel chartPanelToBeExamined )
    {
        chartPanel = chartPanelToBeExamined;
    }

    /**
     * Hit-tests against the data area, not the wider plot area.
     */
    public CurvePlot findPlotAt( Point point )
    {
        return this.findPlotAt( point, false );
    }

    /**
     * Returns the CurvePlot under the point, or null when there is no chart, no subplot area
     * contains the point, or the plot found is not a CurvePlot. With justPlotRect true the plot
     * area, which includes axis space, is tested; otherwise only the data area inside the axes is
     * tested.
     */
    public CurvePlot findPlotAt( Point point, boolean justPlotRect )
    {
        final JFreeChart chart = this.chartPanel.getChart();
        if ( chart == null )
        {
            return null;
        }

        final ChartRenderingInfo chartInfo = this.chartPanel.getChartRenderingInfo();
        final Plot               plot      = chart.getPlot();

        XYPlot subplot = null;

        // The index into the subplot rendering info is used directly as the index into
        // getSubplots(), so both must list subplots in the same order.
        if ( chartInfo.getPlotInfo().getSubplotCount() > 0 )
        { // combined chart
            Rectangle2D rect;
            for ( int i = 0; i < chartInfo.getPlotInfo().getSubplotCount(); i++ )
            {
                final PlotRenderingInfo subplotInfo = chartInfo.getPlotInfo().getSubplotInfo( i );
                rect = justPlotRect ? subplotInfo.getPlotArea() : subplotInfo.getDataArea();
                // A null area is skipped rather than tested, and the first subplot whose area
                // contains the point wins.
                if ( ( rect != null ) && ( rect.contains( point ) ) )
                {
                    subplot = (XYPlot) ( (ChartPlot) plot ).getSubplots().get( i );
                    break;
                }
            }
        }
        else
        {
            try
            {
                // A plain chart whose plot is not an XYPlot fails this cast with
                // ClassCastException, which becomes a null result.
                subplot = (XYPlot) plot;
            }
            catch ( RuntimeException e )
            {
                return null;
            }
        }

        // An XYPlot that is not a CurvePlot is reported as null, the same as a miss.
        if ( subplot instanceof CurvePlot )
        {
            return (CurvePlot) subplot;
        }
        else
        {
            return null;
        }
    }

    /**
     * Converts a panel point to data values. With cullOutOfRange true, a point outside every
     * subplot data area returns null. With it false, the subplot whose data-area centre lies
     * nearest is used instead, giving values beyond that subplot's axis range. A chart-less panel
     * gives (0, 0).
     */
    public Point2D screenToData( Point screen, boolean cullOutOfRange )
    {
        final JFreeChart chart = this.chartPanel.getChart();
        if ( chart == null )
        {
            return new Point2D.Double( 0, 0 );
        }

        final ChartRenderingInfo chartInfo = this.chartPanel.getChartRenderingInfo();
        final Plot               plot      = chart.getPlot();

        XYPlot subplot = null;
        Rectangle2D rect = null;

        if ( chartInfo.getPlotInfo().getSubplotCount() > 0 )
        { // combined chart
            double dist;
            double closest = Double.MAX_VALUE;
            int closestSub = 0;
            for ( int i = 0; i < chartInfo.getPlotInfo().getSubplotCount(); i++ )
            {
                rect = chartInfo.getPlotInfo().getSubplotInfo( i ).getDataArea();

                // A containing area ends the search, and rect already holds that subplot's area
                // for the conversion below.
                if ( rect.contains( screen ) )
                {
                    subplot = (XYPlot) ( (ChartPlot) plot ).getSubplots().get( i );
                    break;
                }

                if ( !cullOutOfRange )
                {
                    // Example: centres 40 and 15 pixels away leave closestSub at the second
                    // subplot. Distances are only gathered when culling is off, because culling
                    // returns null instead of falling back.
                    dist = new Point2D.Double( rect.getCenterX(), rect.getCenterY() ).distance( screen.x, screen.y );
                    if ( dist < closest )
                    {
                        closest = dist;
                        closestSub = i;
                    }
                }
            }

            if ( subplot == null )
            {
                if ( cullOutOfRange )
                {
                    return null;
                }
                subplot = (XYPlot) ( (ChartPlot) plot ).getSubplots().get( closestSub );
                rect = chartInfo.getPlotInfo().getSubplotInfo( closestSub ).getDataArea();
            }
        }
        else
        {
            rect = chartInfo.getPlotInfo().getDataArea();
            subplot = (XYPlot) plot;
        }

        // Axis conversions work in Java2D space, so the panel's scaling and insets are undone
        // first.
        Point2D subplot2d = this.chartPanel.translateScreenToJava2D( screen );

        double x = 0;

        ValueAxis valueAxis = subplot.getDomainAxis();
        if ( valueAxis != null )
        {
            // The domain value is read from the vertical Java2D coordinate and the range value
            // from the horizontal one; dataToScreen applies the same swap in reverse. A missing
            // axis leaves its value at 0.
            x = valueAxis.java2DToValue( subplot2d.getY(), rect, subplot.getDomainAxisEdge() );
        }

        double y = 0;
        ValueAxis rangeAxis = subplot.getRangeAxis();
        if ( rangeAxis != null )
        {
            y = rangeAxis.java2DToValue( subplot2d.getX(), rect, subplot.getRangeAxisEdge() );
        }

        return new Point2D.Double( x, y );
    }

    /**
     * Maps data values to a panel point. In a combined chart it always goes through the first
     * subplot's axes and data area, so a point belonging to another subplot is placed using the
     * first subplot's area.
     */
    public Point dataToScreen( Point2D data )
    {
        final JFreeChart chart = this.chartPanel.getChart();
        if ( chart == null )
        {
            return new Point( 0, 0 );
        }

        final Plot               plot      = chart.getPlot();
        final ChartRenderingInfo chartInfo = this.chartPanel.getChartRenderingInfo();

        Rectangle2D subPlotArea;
        XYPlot subplot;

        if ( chartInfo.getPlotInfo().getSubplotCount() > 0 )
        {
            subPlotArea = chartInfo.getPlotInfo().getSubplotInfo( 0 ).getDataArea();
            subplot = (XYPlot) ( (ChartPlot) plot ).getSubplots().get( 0 );
        }
        else
        {
            subPlotArea = chartInfo.getPlotInfo().getDataArea();
            subplot = (XYPlot) plot;
        }

        double x = 0;
        ValueAxis domainAxis = subplot.getDomainAxis();
        if ( domainAxis != null )
        {
            x = domainAxis.valueToJava2D( data.getX(), subPlotArea, subplot.getDomainAxisEdge() );
        }

        double y = 0;
        ValueAxis rangeAxis = subplot.getRangeAxis();
        if ( rangeAxis != null )
        {
            y = rangeAxis.valueToJava2D( data.getY(), subPlotArea, subplot.getRangeAxisEdge() );
        }

        // The range position becomes the horizontal coordinate and the domain position the
        // vertical one, reversing the swap in screenToData.
        Point2D.Double origin = new Point2D.Double( y, x );
        return this.chartPanel.translateJava2DToScreen( origin );
    }

    /**
     * Screen rectangle of the data area, taken from the first subplot only in a combined chart; an
     * empty rectangle when there is no chart.
     */
    public Rectangle getPlotBounds()
    {
        final JFreeChart chart = this.chartPanel.getChart();
        if ( chart == null )
        {
            return new Rectangle( 0, 0, 0, 0 );
        }

        final ChartRenderingInfo chartInfo = this.chartPanel.getChartRenderingInfo();
        Rectangle2D subPlotArea;

        if ( chartInfo.getPlotInfo().getSubplotCount() > 0 )
        {
            subPlotArea = chartInfo.getPlotInfo().getSubplotInfo( 0 ).getDataArea();
        }
        else
        {
            subPlotArea = chartInfo.getPlotInfo().getDataArea();
        }

        Point min = this.chartPanel.translateJava2DToScreen( new Point2D.Double( subPlotArea.getMinX(), subPlotArea.getMinY() ) );

        Point max = this.chartPanel.translateJava2DToScreen( new Point2D.Double( subPlotArea.getMaxX(), subPlotArea.getMaxY() ) );

        // The size is the difference of the two separately converted corners, so panel scaling is
        // reflected in width and height.
        return new Rectangle( min.x, min.y, max.x - min.x, max.y - min.y );
    }

    /**
     * One screen rectangle per subplot data area in subplot order, or a single rectangle for a
     * plain plot; empty when there is no chart.
     */
    public Rectangle[] getSubplotBounds()
    {
        final JFreeChart chart = this.chartPanel.getChart();
        if ( chart == null )
        {
            return new Rectangle[0];
        }

        final ChartRenderingInfo chartInfo = this.chartPanel.getChartRenderingInfo();
        Rectangle2D[] subPlotAreas;

        if ( chartInfo.getPlotInfo().getSubplotCount() > 0 )
        {
            subPlotAreas = new Rectangle2D[chartInfo.getPlotInfo().getSubplotCount()];
            for ( int q = 0; q < subPlotAreas.length; q++ )
            {
                subPlotAreas[q] = chartInfo.getPlotInfo().getSubplotInfo( q ).getDataArea();
            }
        }
        else
        {
            subPlotAreas = new Rectangle2D[] { chartInfo.getPlotInfo().getDataArea() };
        }

        Rectangle[] screenBounds = new Rectangle[subPlotAreas.length];

        for ( int i = 0; i < subPlotAreas.length; i++ )
        {
            Rectangle2D subPlotArea = subPlotAreas[i];

            Point min = this.chartPanel.translateJava2DToScreen( new Point2D.Double( subPlotArea.getMinX(), subPlotArea.getMinY() ) );

            Point max = this.chartPanel.translateJava2DToScreen( new Point2D.Double( subPlotArea.getMaxX(), subPlotArea.getMaxY() ) );

            screenBounds[i] = new Rectangle( min.x, min.y, max.x - min.x, max.y - min.y );
        }

        return screenBounds;
    }
}
