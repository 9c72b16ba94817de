package com.valrinix.earth.horizon.process.interpolation;

/** The grid directions along which a linear array process runs: along the inlines, along the crosslines. */
public enum Direction {
    INLINE_POS,
    CROSSLINE_POS
}
