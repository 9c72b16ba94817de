/*
 * Curve dataset whose series is named by the log curve's mnemonic instead of the parent's format.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.well.curve.LogCurve;

/**
 * Represents a model with sets of (x, y) log coordinates.
 *
 */
class LogCurveXYDataset extends CurveXYDataset
{
    private static final long serialVersionUID = 1L;
    
    public LogCurveXYDataset(Curve curve)
    {
        super(curve);
    }

    @Override
    public String seriesName(int set)
    {
        // Ignores the series index and requires curve to be a LogCurve, or the cast throws
        // ClassCastException.
        return ((LogCurve) curve).getMnemonic().getMnemonic();
    }
    
    @Override
    public Comparable getSeriesKey(int series)
    {
        // Routes the chart's series key through the mnemonic name.
        return seriesName(series);
    }
}
