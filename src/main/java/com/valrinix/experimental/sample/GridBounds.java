package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;

/** The extent of a grid's values (Grid2D.getBounds), as the wavelet view gathers the scale it plots them in. */
public final class GridBounds {
    /**
     * The value range is kept separately from the axis extent below.
     */
    private final Range2 valueRange;

    private final SampledAxis axis;

    GridBounds(Range2 valueRange, SampledAxis axis) {
        this.valueRange = valueRange;
        this.axis = axis;
    }

    /** The extent of the grid's sample axis (e.g. a log's depths), as the hover panel checks a depth lies on the log. */
    public double getMinZ() {
        // The bounds come from the sample axis, not from the values.
        return axis.getMinValue();
    }

    public double getMaxZ() {
        return axis.getMaxValue();
    }

    public Range2 getValueRange() {
        return valueRange;
    }
}
