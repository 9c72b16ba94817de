/*
 * Maps float values onto a fixed number of evenly spaced bins between min and max, converting
 * between bin index and bin value in both directions; Histogram uses it to place samples and to
 * move counts when its range grows.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.MathUtil;

class BinRange {

    private float min;
    private float max;
    private float step;

    /**
     * The step is (max - min) / (binCount - 1), computed in double; e.g. min 0, max 10 and 5 bins
     * give a step of 2.5. With one bin the step is 1 unless TraceSource.breakAfterFirst is set.
     */
    public BinRange(final float min, final float max, final int binCount) {

        this.min = min;
        this.max = max;
        if (binCount == 1) {
            step = 1f;
            if (!TraceSource.breakAfterFirst) return;
        }
        step = (float) (((double) max - min) / (binCount - 1));
    }

    public float getStep() {

        return step;
    }

    public float getMin() {

        return min;
    }

    public float getMax() {

        return max;
    }

    public float valueAt(final int index) {

        return min + index * step;
    }

    /**
     * Converts (value - min) / step to an int with MathUtil.toInt, then clamps it into
     * 0..getBinCount() - 1, so out-of-range values land in the first or last bin.
     */
    public int indexOf(final float value) {

        int idx = MathUtil.toInt((value - min) / step);
        if (idx < 0) return 0;
        else if (idx >= getBinCount()) return getBinCount() - 1;
        return idx;
    }

    /**
     * Moves one bin in the direction of increase when the clamped bin's value is below the target;
     * returns -1 if that step leaves the range.
     */
    public int ceilIndex(final float value) {

        int idx = indexOf(value);
        if (valueAt(idx) < value)
            idx += isIncreasing() ? 1 : -1;

        return idx >= getBinCount() || idx < 0 ? -1 : idx;
    }

    public int floorIndex(float value) {

        int idx = indexOf(value);
        if (valueAt(idx) > value)
            idx -= isIncreasing() ? 1 : -1;

        return idx >= getBinCount() || idx < 0 ? -1 : idx;
    }

    public boolean isIncreasing() {

        return max - min > 0f;
    }

    /**
     * Derived from the span and step, not from the count given to the constructor; e.g. 0..10 with
     * step 2.5 gives 10 / 2.5 = 4.
     */
    public int getBinCount() {

        return (int) ((max - min) / step);
    }
}
