package com.valrinix.util;

/** Which bound an {@link AxisBoundsEditor} edits: the minimum, the maximum, or both about 0. */
public enum BoundType {
    /**
     * Symmetric sets both bounds at once, mirrored about 0.
     */
    Minimum, Maximum, Symmetric
}
