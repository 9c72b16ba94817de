/*
 * State object for an XY chart renderer that adds renderer context to JFreeChart's
 * XYItemRendererState. The added fields hold the current series index, two coordinate pairs,
 * paint, stroke, a GeneralPath, the plot and its axis indices and edges. Most fields are
 * package-visible or public so renderer code can fill them directly, and the static helpers
 * perform assignments that also return the assigned value.
 */
package com.valrinix.util;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.ui.RectangleEdge;

public class ChartRendererState extends XYItemRendererState {
    int seriesIndex;
    /**
     * -1 marks that no index has been recorded yet, for both firstIndex and lastSeen.
     */
    int firstIndex = -1;
    int lastSeen = -1;
    double x1;
    double y1;
    double x2;
    double y2;
    Paint paint;
    Stroke stroke;
    public PlotOrientation orientation;

    public ChartRendererState(PlotRenderingInfo info) {
        super(info);
    }

    private boolean dirty;
    private int lastIndex;
    public GeneralPath path;
    public XYPlot plot;
    public int domainAxisIndex;
    public int rangeAxisIndex;
    public RectangleEdge domainEdge;
    public RectangleEdge rangeEdge;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * Returns its argument so the store can be used inside an expression.
     */
    static int assignLastIndex(ChartRendererState state, int lastIndex) {
        state.lastIndex = lastIndex;
        return lastIndex;
    }

    static boolean assignDirty(ChartRendererState state, boolean dirty) {
        state.dirty = dirty;
        return dirty;
    }

    /**
     * A static read of lastIndex that returns the same value as getLastIndex.
     */
    static int lastIndexOf(ChartRendererState state) {
        return state.lastIndex;
    }
}
