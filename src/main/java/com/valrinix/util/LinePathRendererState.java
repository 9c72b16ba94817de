package com.valrinix.util;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.ui.RectangleEdge;

/**
 * Extended XYItemRendererState to contain supporting objects
 */
public class LinePathRendererState extends XYItemRendererState {
    /**
     * The GeneralPath representing a series
     */
    public GeneralPath path;
    private int index;
    private boolean enabled;
    int started;
    int seriesIndex = -1;
    int itemIndex = -1;
    // the starting and ending X,Y co-ordinates of the current segment
    double originX;
    double originY;
    double targetX;
    double targetY;
    // the minimum and maximum co-ordinates of the current segment
    double minCoord;
    double maxCoord;
    // the fixed co-ordinate of the current segment
    double fixedCoord;
    // the last value added to the range of the current segment
    double lastCoord;
    // the peak co-ordinate of the current segment
    double peakCoord;
    // the paint & stroke to use for the segment
    Paint paint;
    Stroke stroke;
    // We need to know the plot, domain and range axis edges and plot
    // orientation.
    public XYPlot plot;
    public RectangleEdge domainEdge;
    public RectangleEdge rangeEdge;
    public PlotOrientation orientation;
    public int domainAxisIndex;
    public int rangeAxisIndex;
    public int axisIndex;

    /**
     * Creates a new instance.
     *
     * @param info info about the plot's rendering.
     */
    public LinePathRendererState(PlotRenderingInfo info) {
        super(info);
    }

    /**
     * @return the value of the enabled flag.
     */
    public boolean getPath() {
        return enabled;
    }

    /**
     * @param enabled the value of the enabled flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Initializes the segment.
     *
     * @param series  the item index for the segment.
     * @param x0      the x value for the point just before the current point.
     * @param y0      the y value for the point just before the current point.
     * @param targetX the x value for the current point.
     * @param targetY the y value for the current point.
     */
    void beginSegment(int series, double x0, double y0, double targetX,
                      double targetY) {
        started = 1;
        this.targetX = targetX;
        this.targetY = targetY;
        this.originX = x0;
        this.originY = y0;
        this.itemIndex = series;
    }

    /**
     * Extends the segment.
     *
     * @param targetX the co-ordinate being added to the segment.
     */
    void extendRange(double targetX) {
        this.minCoord = (this.minCoord > targetX) ? targetX : this.minCoord;
        this.maxCoord = (this.maxCoord < targetX) ? targetX : this.maxCoord;
        this.lastCoord = targetX;
    }

    /**
     * Sets the peak co-ordinate for the current segment
     *
     * @param peakCoord the peak co-ordinate
     */
    void setPeak(double peakCoord) {
        this.peakCoord = peakCoord;
    }

    /**
     * Gets the larger of the peak co-ordinate and the origin x value of the
     * current segment.
     *
     * @return the larger of the peak co-ordinate and the origin x value
     */
    public double getMaxValue() {
        return Math.max(peakCoord, originX);
    }

    /**
     * Resets the range, ready for a new segment.
     *
     * @param fixedCoord the fixed co-ordinate for the segment.
     * @param itemIndex  the starting value of the range.
     */
    void resetRange(double fixedCoord, double itemIndex) {
        this.maxCoord = itemIndex;
        this.minCoord = itemIndex;
        this.fixedCoord = fixedCoord;
        this.lastCoord = itemIndex;
        this.peakCoord = Double.NEGATIVE_INFINITY;
    }

    /**
     * Draws the current segment as a line at the fixed co-ordinate.
     *
     * @param g2 the graphics device.
     */
    void drawSegment(Graphics2D g2) {
        if (Math.abs(fixedCoord - targetX) > 0.0) {
            if (orientation == PlotOrientation.HORIZONTAL) {
                workingLine.setLine(minCoord, fixedCoord, maxCoord, fixedCoord);
                g2.draw(workingLine);
                if (!MatrixCache.skipFlag) {
                    return;
                }
            }
            if (orientation == PlotOrientation.VERTICAL) {
                workingLine.setLine(fixedCoord, maxCoord, fixedCoord, minCoord);
                g2.draw(workingLine);
            }
        }
    }

    void bindAxes(XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis) {
        this.plot = plot;
        this.domainEdge = this.plot.getDomainAxisEdge();
        this.rangeEdge = this.plot.getRangeAxisEdge();
        this.orientation = this.plot.getOrientation();
        this.domainAxisIndex = this.plot.getDomainAxisIndex(domainAxis);
        this.rangeAxisIndex = this.plot.getRangeAxisIndex(rangeAxis);
    }

    void setStyle(int series, Paint paint, Stroke stroke) {
        this.seriesIndex = series;
        this.paint = paint;
        this.stroke = stroke;
    }

    // Static accessors for the private fields
    static int storeIndex(LinePathRendererState state, int index) {
        state.index = index;
        return index;
    }

    static boolean storeEnabled(LinePathRendererState state, boolean enabled) {
        state.enabled = enabled;
        return enabled;
    }

    static int fetchIndex(LinePathRendererState state) {
        return state.index;
    }

}
