/*
 * Line renderer for curve plots whose value-range bounds are fixed at zero to one.
 */
package com.valrinix.earth.curve.ui;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

class BoundedLineRenderer extends XYLineAndShapeRenderer
{
    final CurvePlot2 owner;
    
    BoundedLineRenderer(CurvePlot2 owner, boolean lines, boolean shapes)
    {
        super(lines, shapes);
        this.owner = owner;
    }
    
    /**
     * Ignores the dataset, so autoranging through this renderer always yields [0.0, 1.0], even for
     * values outside it.
     */
    public Range findRangeBounds(XYDataset dataset)
    {
        return new Range(0.0, 1.0);
    }
}
