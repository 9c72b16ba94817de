/*
 * Integer axis of evenly stepped values, held as four ints: start, step, the count of values, and
 * an end snapped to the last value the step reaches. A value is start + index × step. Index
 * lookups clamp to the ends and round to the nearest sample. Sub-axes, reversal, rescaling and
 * intersection each build a new LinearAxis, or a constant or empty series. transform gives back a
 * RegularAxis in the target coordinate system.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;

import fj.F;
import fj.P;
import fj.P2;

public class LinearAxis extends AbstractAxis {

    public static F FLOOR_FN = new StringFunction();
    public static F CEIL_FN = new StringParser();
    public static final F ROUND_FN = new StaticLookupFunction();
    public static final F NEAREST_FN = new CoordinateSystemMapper();
    private final int start;
    /**
     * The last value the step reaches. It can fall short of the end asked for in the constructor.
     */
    private final int end;
    private final int step;
    private final int count;
    /**
     * Format strings: [0] is used by toString, [1] and [2] by describe, and [3] by the
     * constructor's error message.
     */
    private static String messages[] = {
        decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };

    /**
     * A one-value axis: start and end are both i, step is 1, size is 1.
     */
    public static LinearAxis of(CurveProvider provider, int i) {
        return new LinearAxis(provider, i, i, 1);
    }

    public static LinearAxis create(CurveProvider provider, int i) {
        return of(provider, i);
    }

    /**
     * Parses text into a pair of (parsed flag, axis or null). Text that neither integer nor range
     * parsing accepts gives (false, null).
     */
    public static P2 parse(CurveProvider provider, String text) {
        boolean parsed = false;
        LinearAxis axis = null;
        // Null or blank text counts as parsed with no axis, and is returned at once while
        // AbstractGrid.breakFlag is 0.
        if (text == null || text.trim().length() == 0) {
            parsed = true;
            axis = null;
            if (AbstractGrid.breakFlag == 0) {
                return P.p(Boolean.valueOf(parsed), (LinearAxis) axis);
            }
        }
        // A plain integer such as "42" gives the one-value axis 42..42.
        try {
            int value = Integer.parseInt(text);
            axis = new LinearAxis(provider, value, value, 1);
            parsed = true;
        } catch (NumberFormatException e) {
        }
        // Parsing as a DoubleRange is always tried too. If it succeeds, its start, last bound and
        // step, each rounded, replace any integer axis.
        try {
            DoubleRange range = DoubleRange.parse(text);
            axis = new LinearAxis(provider, (int) Math.round(range.getStart()), (int) Math.round(range.getLastBound()), (int) Math.round(range.getStep()));
            parsed = true;
        } catch (IllegalArgumentException e) {
        }
        return P.p(Boolean.valueOf(parsed), (LinearAxis) axis);
    }

    public static F lookupFunction(CurveProvider provider) {
        return new ProviderLookupFunction(provider);
    }

    /**
     * Arguments are start i, requested end j and step k.
     */
    public LinearAxis(CurveProvider provider, int i, int j, int k) {
        super(provider);
        // Rejects an end below the start with a non-negative step. A zero step is allowed only
        // when start equals end.
        if ((j < i && k >= 0) || (k == 0 && j != i)) {
            throw new IllegalArgumentException(messages[3] + i + "" + j + "" + k + "");
        } else {
            start = i;
            // Integer division truncates, so the end snaps back to a reachable value. For example
            // (0, 10, 3) gives count 10 / 3 + 1 = 4 and end 9. With k = 0 and i = j, step becomes
            // 1, count 1 and end i.
            step = k == 0 ? 1 : k;
            count = (j - i) / step + 1;
            end = i + k * (count - 1);
            return;
        }
    }

    /**
     * Takes start, step and end from the sequence as given and derives count from them. A zero
     * step throws ArithmeticException.
     */
    public LinearAxis(CurveProvider provider, IntSequence sequence) {
        super(provider);
        start = sequence.getStart();
        step = sequence.getStep();
        end = sequence.getEnd();
        count = (end - start) / step + 1;
    }

    /**
     * The other axis's start, step and end, placed in a new coordinate system, with count worked
     * out again.
     */
    public LinearAxis(CurveProvider provider, LinearAxis other) {
        super(provider);
        start = other.getStartInt();
        step = other.getStepInt();
        end = other.getEndInt();
        count = (end - start) / step + 1;
    }

    /**
     * The series's integer start, step and end, in the given unit, with count worked out again.
     */
    public LinearAxis(SeismicUnit unit, Series series) {
        super(unit);
        start = series.getStartInt();
        step = series.getStepInt();
        end = series.getEndInt();
        count = (end - start) / step + 1;
    }

    /**
     * Index i is not checked against size. For example start 100, step 2, i 3 gives 106.
     */
    @Override
    public int roundedValue(int i) {
        return start + i * step;
    }

    @Override
    public float floatValueAt(int i) {
        return roundedValue(i);
    }

    @Override
    public double valueAt(int i) {
        return roundedValue(i);
    }

    @Override
    public int size() {
        return count;
    }

    /** The axis' values, in order. */
    public int[] toSampleCounts() {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = roundedValue(i);
        }
        return values;
    }

    /**
     * Index of the axis value nearest i, clamped to the ends.
     */
    public int indexOfInt(int i) {
        return floatIndexClamped((float) i);
    }

    /** indexOfInt, as the session reader names it. */
    public int getIndex(int i) {
        return indexOfInt(i);
    }

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public float getStartFloat() {
        return start;
    }

    @Override
    public int getStartInt() {
        return start;
    }

    @Override
    public double getEnd() {
        return end;
    }

    @Override
    public float getEndFloat() {
        return end;
    }

    @Override
    public int getEndInt() {
        return end;
    }

    /**
     * Coordinates below start give 0 and those above end give count − 1. In between it rounds (f −
     * start) / step with MathUtil.nearestInt. For example start 0, step 3, f 7 gives 7 / 3 ≈ 2.33
     * before rounding.
     */
    @Override
    public int floatIndexClamped(float f) {
        if (f < start) {
            return 0;
        }
        if (f > end) {
            return count - 1;
        } else {
            return MathUtil.nearestInt((f - start) / step);
        }
    }

    /**
     * The same clamping as floatIndexClamped in double precision, with MathUtil.nearest's result
     * cast to int.
     */
    @Override
    public int doubleIndexClamped(double d) {
        if (d < start) {
            return 0;
        }
        if (d > end) {
            return count - 1;
        } else {
            return (int) MathUtil.nearest((d - start) / step);
        }
    }

    /**
     * A grid axis with the same start, end and count, in this axis's coordinate system.
     */
    public Axis2 toGrid() {
        return Axis2.ofCount(domainSpace, start, end, count);
    }

    @Override
    public int getStepInt() {
        return step;
    }

    @Override
    public float getStepFloat() {
        return step;
    }

    @Override
    public double getStepDouble() {
        return step;
    }

    /**
     * i is the first index and j a count. The full range returns this axis itself. For example
     * 100..118 step 2 with (2, 3) gives 104..108 step 2.
     */
    public LinearAxis subAxis(int i, int j) {
        if (i == 0 && j == size()) {
            return this;
        } else {
            return new LinearAxis(domainSpace, roundedValue(i), roundedValue((i + j) - 1), step);
        }
    }

    /**
     * Both coordinates are snapped to clamped indices, and the sub-axis runs between them, both
     * ends included.
     */
    public LinearAxis subAxisBetween(float f, float f1) {
        int i = floatIndexClamped(f);
        int j = floatIndexClamped(f1);
        return subAxis(i, (j - i) + 1);
    }

    /**
     * An empty other series is returned as it is. Otherwise a first shared value is found from the
     * later start and a last shared value from the earlier end. For example this = 0..20 step 2
     * and other = 5..20 step 5 give first 10 and last 20.
     */
    @Override
    public Series intersect(Series other) {
        if (other.size() == 0) {
            return other;
        }
        Integer first = null;
        Integer last = null;
        // The series with the higher minimum is scanned from its start. On equal minimums this
        // axis is the one scanned.
        Series lateStart = getMinInt() < other.getMinInt() ? other : this;
        Series earlyStart = lateStart != this ? this : other;
        for (int i = 0; i < lateStart.size(); i++) {
            if (earlyStart.containsInt(lateStart.roundedValue(i))) {
                first = Integer.valueOf(lateStart.roundedValue(i));
                break;
            }
        }

        if (first == null) {
            return new EmptySeries(domainSpace);
        }
        // The series with the lower maximum is scanned backwards. On equal maximums the other
        // series is the one scanned.
        Series earlyEnd = getMaxInt() < other.getMaxInt() ? this : other;
        Series lateEnd = earlyEnd != this ? this : other;
        for (int j = earlyEnd.size() - 1; j >= 0; j--) {
            if (lateEnd.contains(earlyEnd.valueAt(j))) {
                last = Integer.valueOf(earlyEnd.roundedValue(j));
                break;
            }
        }

        if (last == null) {
            return new EmptySeries(domainSpace);
        }
        // One shared value gives a ConstantSeries. Otherwise the result steps by
        // MathUtil.commonStep of both steps, rounded.
        if (first.intValue() == last.intValue()) {
            return new ConstantSeries(domainSpace, first.intValue());
        } else {
            int k = (int) Math.rint(MathUtil.commonStep(getStepInt(), other.getStepInt()));
            return new LinearAxis(domainSpace, first.intValue(), last.intValue(), k);
        }
    }

    /**
     * Only start and end pass through the transformation, and the count stays the same. Values in
     * between are spread evenly, so a non-linear transformation is exact only at the ends.
     */
    @Override
    public Series transform(Transformation transformation) {
        return RegularAxis.ofCount(transformation.getTarget(), transformation.apply(start), transformation.apply(end), count);
    }

    /**
     * The order of the two bounds does not matter. The sub-axis runs from ceilIndex of the smaller
     * bound through floorIndex of the larger.
     */
    public LinearAxis scale(double d, double d1) {
        int i = ceilIndex(Math.min(d, d1));
        return subAxis(i, floorIndex(Math.max(d, d1)) - i + 1);
    }

    @Override
    public String toString() {
        // A one-value axis prints as just its start. Others format start, end and step.
        if (size() == 1) {
            return "" + start;
        } else {
            return String.format(messages[0], new Object[]{
                Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(getStepInt())
            });
        }
    }

    public String describe() {
        // Like toString, with the coordinate system's label put in front.
        if (size() == 1) {
            return String.format(messages[2], new Object[]{
                domainSpace.getLabel(), Integer.valueOf(start)
            });
        } else {
            return String.format(messages[1], new Object[]{
                domainSpace.getLabel(), Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(step)
            });
        }
    }

    /** describe, as the trace-file listing prints a 2-D line's trace range. */
    public String getGeometry() {
        return describe();
    }

    /**
     * The same values in reverse. For example 0..9 step 3 becomes 9..0 step −3, which the
     * constructor accepts and for which it again works out count 4.
     */
    public LinearAxis reversed() {
        return new LinearAxis(domainSpace, end, start, -step);
    }

    /**
     * Snaps an integer to the nearest axis value, clamped. For example 7 on 0..9 step 3 gives
     * index 2 and value 6.
     */
    public Integer valueOf(Integer value) {
        return Integer.valueOf(roundedValue(indexOfInt(value.intValue())));
    }

    @Override
    public Series rescale(double d, double d1) {
        return scale(d, d1);
    }

    /**
     * slice, subAxisIndex and sliceAxis all take (start index, count) and give subAxis.
     */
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

    private static char[] prepare(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 19;
        }
        return chars;
    }

    // Restores the masked string constants.
    private static String decode(char chars[]) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    // the coordinate system the axis was made with, under the names callers use

    public CurveProvider getDataType() {
        return getProvider();
    }

    public CurveProvider getSource() {
        return getProvider();
    }

    public CurveProvider getCurve() {
        return getProvider();
    }

    /** The first sample number of the axis (its start), as the survey corners read it. */
    public int getFirstIndex() {
        return getStartInt();
    }

    /** The last sample number of the axis (its end). */
    public int getLastIndex() {
        return getEndInt();
    }
}
