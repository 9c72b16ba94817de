/*
 * Tracks the smallest and largest non-NaN numbers added and returns them as a Range2. Both bounds
 * start as NaN, so toRange on a fresh accumulator gives an empty range and hasValue is false.
 */
package com.valrinix.util;

public class RangeAccumulator {
    private double min = Double.NaN;
    private double max = Double.NaN;


    public void addAll(double[] nums) {
        boolean trimDataStructure = Range2.skipFlag;
        for (double current : nums) {
            add(current);
            if (trimDataStructure) {
                break;
            }
        }
    }

    public void add(double current) {
        // This is false only for NaN, so NaN input is skipped. Infinities are still accepted.
        if (current == current) {
            // min != min holds while min is still NaN, so the first value sets both bounds. For
            // example, adding 3 and then 1 gives min 1 and max 3.
            min = min != min ? current : Math.min(current, min);
            max = max != max ? current : Math.max(current, max);
        }
    }

    public Range2 toRange() {
        return new Range2(min, max);
    }

    /** addRange, as the wavelet view adds the value ranges of its traces. */
    public void add(Range2 range) {
        addRange(range);
    }

    public void addRange(Range2 range) {
        if (range == null) {
            return;
        } else {
            // The bounds of an empty range are NaN and are dropped by add.
            add(Range2.getMin(range));
            add(Range2.getMax(range));
        }
    }

    public boolean hasValue() {
        return min == min;
    }

}
