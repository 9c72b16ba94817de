package com.valrinix.viz;

/**
 * How a curve is drawn: the dense styles aggregate several samples per pixel row, the sparse styles join
 * single samples (ChartRenderer.buildPath).
 */
public enum PlotStyle {
    Flat,
    MinMax,
    MinMaxSeparate,
    Min,
    Max,
    Linear,
    Nearest,
    Smooth,
    Spike;

    /** Whether the style needs the minimum and maximum of the samples that fall in one pixel row. */
    public boolean needsMinMax() {
        // Spike counts here too, although its name says neither min nor max.
        return this == MinMax || this == MinMaxSeparate || this == Min || this == Max || this == Spike;
    }
}
