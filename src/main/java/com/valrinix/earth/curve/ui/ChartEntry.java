/*
 * Holds one vertical marker (name, value, index, color) that MultiTrackChartModel keeps and
 * redraws on every track. The model field points back to the owning chart model.
 */
package com.valrinix.earth.curve.ui;

import java.awt.Color;

class ChartEntry
{
    /**
     * Mutable: setCurveColor matches entries by this name and rewrites color in place.
     */
    String name;
    double value;
    int index;
    Color color;
    final MultiTrackChartModel model;

    public ChartEntry(final MultiTrackChartModel model, final String name, final double value, final int index, final Color color)
    {
        this.model = model;
        this.name = name;
        this.value = value;
        this.index = index;
        this.color = color;
    }
}
