package com.valrinix.util;

/**
 * A range of doubles between two bounds, given in either order.
 */
public class DoubleRange extends Range2 {

    public DoubleRange(double a, double b) {
        super(Math.min(a, b), Math.max(a, b));
    }

    /** The overlap of the two ranges, or null where they don't overlap. */
    public DoubleRange intersect(DoubleRange other) {
        double min = Math.max(getMin(), other.getMin());
        double max = Math.min(getMax(), other.getMax());
        return min > max ? null : new DoubleRange(min, max);
    }
}
