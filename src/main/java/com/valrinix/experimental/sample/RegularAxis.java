/*
 * An axis of double values start + index × step over count indices, with end derived as start +
 * step × (count − 1). The public factories give three ways to specify an axis: start and step with
 * a count, start to end by a step, and start to end with a count. Each reaches the private
 * constructor through ofStepCount. Index lookups round and clamp. Sub-axes and intersections are
 * rebuilt through the factories, and transform maps only the two ends into the target system.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.math.MathUtil;

public class RegularAxis extends AbstractAxis {

    private final double start;
    private final double step;
    private final double end;
    private final int count;

    /**
     * Arguments are start, step and count.
     */
    public static RegularAxis ofStepCount(CurveProvider provider, double d, double d1, int i) {
        return new RegularAxis(provider, d, d1, i);
    }

    /**
     * The count is rounded. For example 0 to 10 by 3 gives round(3.33) + 1 = 4 values, 0, 3, 6 and
     * 9, so end becomes 9.
     */
    public static RegularAxis ofStep(CurveProvider provider, double d, double d1, double d2) {
        return ofStepCount(provider, d, d2, (int) Math.round((d1 - d) / d2) + 1);
    }

    /**
     * For example 0 to 10 with count 5 gives step 2.5. A count of 1 or less uses step 1.
     */
    public static RegularAxis ofCount(CurveProvider provider, double d, double d1, int i) {
        return ofStepCount(provider, d, i > 1 ? (d1 - d) / (double) (i - 1) : 1.0D, i);
    }

    /** Axis of count values from start on, step apart. */
    public static RegularAxis create(CurveProvider provider, double start, double step, int count) {
        // An int last argument picks this overload and a double picks the start-to-end one. So
        // create(p, 0, 1, 5) gives 0 to 4, but create(p, 0, 1, 5.0) gives the single value 0.
        return ofStepCount(provider, start, step, count);
    }

    /** Axis from start to end (both included), step apart. */
    public static RegularAxis create(CurveProvider provider, double start, double end, double step) {
        return ofStepCount(provider, start, step, (int) Math.round((end - start) / step) + 1);
    }

    /** Axis of count values evenly spread from start to end. */
    public static RegularAxis ofRange(CurveProvider provider, double start, double end, int count) {
        return ofCount(provider, start, end, count);
    }

    public static RegularAxis of(CurveProvider provider, double start, double end, int count) {
        return ofCount(provider, start, end, count);
    }

    /**
     * end is derived, not stored from input, so a count of 0 makes end = start − step.
     */
    private RegularAxis(CurveProvider provider, double d, double d1, int i) {
        super(provider);
        start = d;
        step = d1;
        end = d + d1 * (double) (i - 1);
        count = i;
    }

    @Override
    public int roundedValue(int i) {
        // Math.round rounds halves up. For example 2.5 gives 3.
        return (int) Math.round(valueAt(i));
    }

    @Override
    public float floatValueAt(int i) {
        return (float) valueAt(i);
    }

    @Override
    public double valueAt(int i) {
        return start + (double) i * step;
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Dividing by the step keeps this right for descending axes too. For example start 10, step
     * −2, f 5 gives 2.5, which rounds to index 3 before clamping to [0, count − 1].
     */
    @Override
    public int floatIndexClamped(float f) {
        int i = (int) Math.round(((double) f - start) / step);
        if (i < 0) {
            return 0;
        }
        if (i >= count) {
            return count - 1;
        } else {
            return i;
        }
    }

    @Override
    public int doubleIndexClamped(double d) {
        int i = (int) Math.round((d - start) / step);
        if (i < 0) {
            return 0;
        }
        if (i >= count) {
            return count - 1;
        } else {
            return i;
        }
    }

    /**
     * The step rounded to an int, so any step below 0.5 reads as 0.
     */
    @Override
    public int getStepInt() {
        return (int) Math.round(step);
    }

    @Override
    public float getStepFloat() {
        return (float) step;
    }

    @Override
    public double getStepDouble() {
        return step;
    }

    /**
     * j is a count. ofCount works the step out again from the two end values. For example 0, 2.5,
     * … with (1, 3) gives 2.5 to 7.5 in 3 values.
     */
    public RegularAxis subAxis(int i, int j) {
        if (i == 0 && j == size()) {
            return this;
        } else {
            return ofCount(domainSpace, valueAt(i), valueAt((i + j) - 1), j);
        }
    }

    public RegularAxis subAxisBetween(float f, float f1) {
        int i = floatIndexClamped(f);
        int j = floatIndexClamped(f1);
        return subAxis(i, (j - i) + 1);
    }

    /**
     * Finds the first shared value from the later start and the last shared value from the earlier
     * end. No match gives an EmptySeries and one shared value gives a ConstantSeries. Otherwise
     * the result is ofStep from first to last, using MathUtil.commonStep of the two steps.
     */
    @Override
    public Series intersect(Series other) {
        int i = AbstractGrid.breakFlag;
        double d = Double.NaN;
        double d1 = Double.NaN;
        // On equal minimums this axis is the one scanned.
        Series lateStart = getMin() < other.getMin() ? other : this;
        Series earlyStart = lateStart != this ? this : other;
        int j = 0;
        do {
            if (j >= lateStart.size()) {
                break;
            }
            if (earlyStart.contains(lateStart.valueAt(j))) {
                d = lateStart.valueAt(j);
                if (i == 0) {
                    break;
                }
            }
            j++;
            if (i != 0) {
                break;
            }
        } while (true);
        if (Double.isNaN(d)) {
            return new EmptySeries(domainSpace);
        }
        // On equal maximums the other series is the one scanned backwards.
        Series earlyEnd = getMax() < other.getMax() ? this : other;
        Series lateEnd = earlyEnd != this ? this : other;
        int k = earlyEnd.size() - 1;
        do {
            if (k < 0) {
                break;
            }
            if (lateEnd.contains(earlyEnd.valueAt(k))) {
                d1 = earlyEnd.valueAt(k);
                if (i == 0) {
                    break;
                }
            }
            k--;
            if (i != 0) {
                break;
            }
        } while (true);
        if (Double.isNaN(d1)) {
            return new EmptySeries(domainSpace);
        }
        if (d == d1) {
            return new ConstantSeries(domainSpace, d);
        } else {
            double d2 = MathUtil.commonStep(getStepDouble(), other.getStepDouble());
            return ofStep(domainSpace, d, d1, d2);
        }
    }

    @Override
    public Series transform(Transformation transformation) {
        // Only the ends pass through the transformation, and the count stays the same.
        return ofCount(transformation.getTarget(), transformation.apply(start), transformation.apply(end), count);
    }

    @Override
    public Series slice(int i, int j) {
        return subAxis(i, j);
    }

    @Override
    public SampledAxis subAxisIndex(int i, int j) {
        return subAxis(i, j);
    }

    @Override
    public Series2 sliceAxis(int i, int j) {
        return subAxis(i, j);
    }
}
