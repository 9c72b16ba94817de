package com.valrinix.viz;

/** How an axis maps values to its length (AxisScale2.toFraction/fromFraction). */
public enum ScaleType {
    Linear,
    /**
     * Log spaces values by their logarithm along the axis.
     */
    Log
}
