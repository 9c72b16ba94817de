package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.math.MathContext;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.primitives.DoubleIterator;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * A RangeSet of doubles is a range either stepping [upwards if the step is positive] or [downwards if the step is negative].
 */
public class DoubleRange extends AbstractList implements ParametricCurve, IntervalSet, MementoProvider, Serializable {
    private final static String patternSource;
    private final static Pattern rangePattern;
    public static final double UPPER_LIMIT = 1000000000;
    public static final double LOWER_LIMIT = -UPPER_LIMIT;
    public static final DoubleRange REAL_LINE;
    protected static final double EPSILON = 1e-09;

    protected final double step, start;
    protected final double last, end;
    protected final double min, max;

    /**
     * Guessed number of decimal places of the range's parameters, at most 8.
     */
    protected final int precision;

    protected final int count;
    protected final Range2 bounds, roundedBounds;

    MathContext mathContext = MathContext.DECIMAL32;

    private static String[] strings;

    static {
        String[] decoded = new String[22];
        patternSource = decode(toChars(""));
        decoded[0] = decode(toChars(""));
        decoded[1] = decode(toChars(""));
        decoded[2] = decode(toChars(""));
        decoded[3] = decode(toChars(""));
        decoded[4] = decode(toChars(""));
        decoded[5] = decode(toChars(""));
        decoded[6] = decode(toChars(""));
        decoded[7] = decode(toChars(""));
        decoded[8] = decode(toChars(""));
        decoded[9] = decode(toChars(""));
        decoded[10] = decode(toChars(""));
        decoded[11] = decode(toChars(""));
        decoded[12] = decode(toChars(""));
        decoded[13] = decode(toChars(""));
        decoded[14] = decode(toChars(""));
        decoded[15] = decode(toChars(""));
        decoded[16] = decode(toChars(""));
        decoded[17] = decode(toChars(""));
        decoded[18] = decode(toChars(""));
        decoded[19] = decode(toChars(""));
        decoded[20] = decode(toChars(""));
        decoded[21] = decode(toChars(""));
        strings = decoded;
        rangePattern = Pattern.compile(patternSource);
        REAL_LINE = DoubleRange.of(LOWER_LIMIT, UPPER_LIMIT, 1);
    }

    /** Creates a range holding only the single value given. */
    public static DoubleRange singleton(double x) {
        return new DoubleRange(x, x, 1);
    }

    public static DoubleRange of(double a, double b, double c) {
        return new DoubleRange(a, b, c);
    }

    public static DoubleRange fromStep(double from, double last, double step) {
        return new DoubleRange(from, last, last > from ? step : -step);
    }

    /** Parses a range from its text form; returns {@code null} if a matched number cannot be parsed. */
    public static DoubleRange parse(String string) {
        Matcher m = rangePattern.matcher(string);
        if (m.find() && m.group(1) != null && m.groupCount() == 3) {
            try {
                double from = Double.parseDouble(m.group(1)), to = from;
                double step = 1;
                if (m.group(2) != null) {
                    to = Double.parseDouble(m.group(2));
                }
                if (m.group(3) != null) {
                    step = Double.parseDouble(m.group(3));
                }
                return of(from, to, step);
            } catch (Exception e) {
                if (!MathUtil.earlyExit) {
                    return null;
                }
            }
        }
        throw new IllegalArgumentException(strings[9] + string
                + strings[8]);
    }

    public static List partitionRange(int from, int to, int cols, int rows) {
        DoubleRange allRelatedRows = new DoubleRange(from, to, 1);
        int i = 0;
        List cs = new ArrayList();
        for (int pos = allRelatedRows.indexBefore(to); i <= pos; ) {
            int end = Math.min(i + (rows - 1) * cols, pos);
            double start = allRelatedRows.valueAtIndex(i), till = allRelatedRows.valueAtIndex(end);
            cs.add(new DoubleRange(start, till, cols));
            i = end + cols;
            if (MathUtil.earlyExit) {
                break;
            }
        }
        return cs;
    }

    /** @return the positive differences between each value and the first one */
    static SortedSet differences(SortedSet sorted) {
        double min = (double) sorted.first();
        TreeSet diffs = new TreeSet();
        for (Object d : sorted) {
            double diff = (double) d - min;
            if (diff > 0) {
                diffs.add(diff);
            }
            if (MathUtil.earlyExit) {
                break;
            }
        }
        return diffs;
    }

    public static DoubleRange fromSortedSet(SortedSet sorted) {
        if (sorted.size() == 0) {
            throw new IllegalArgumentException(strings[16]);
        }
        double from = (double) sorted.first(), till = (double) sorted.last();
        return of(from, till, computeStep(sorted));
    }

    public static double computeStep(SortedSet sorted) {
        if (sorted.size() == 0) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (sorted.size() == 1) {
            return 1;
        }
        return MathUtil.gcdOf(DoubleRange.differences(sorted));
    }

    public static DoubleRange fromParams(IntSequence is) {
        return DoubleRange.of(is.getStart(), is.getEnd(), is.getStep());
    }

    public List partition(int parts) {
        assert isValid2() : strings[14];
        IntSequence ii = params();
        return partitionRange(ii.getStart(), ii.getEnd(), ii.getStep(), parts);
    }

    /**
     * @param from the starting value [inclusive]
     * @param to   the ending value
     * @param step the distance between values; its sign must match the direction from {@code from} to {@code to}
     */
    public DoubleRange(double from, double to, double step) {
        if (Math.abs(step) < EPSILON) {
            throw new IllegalArgumentException(strings[5]);
        }
        double size = to - from;
        if (Math.abs(to) > UPPER_LIMIT || Math.abs(from) > UPPER_LIMIT) {
            throw new IllegalArgumentException(strings[3] + from + strings[6] + to
                    + strings[7] + step + strings[2]);
        }
        boolean nill = MathUtil.approxEquals(from, to);
        // the direction of the step must match the direction from start to end
        if ((nill == false && Math.signum(step) != Math.signum(size))) {
            throw new IllegalArgumentException(strings[3] + from + strings[6] + to
                    + strings[7] + step);
        }
        precision = Math.min(MathUtil.decimalPlaces(new double[]{from, to, step}), 8);
        if (nill) {
            this.step = step; // the step keeps its original sign
            this.start = from;
            this.end = to;
            count = 1;
            last = to;
            max = min = to;
            bounds = new Range2(from, to);
            roundedBounds = new Range2(from, to);
            return;
        }
        this.step = step;
        this.start = from;
        this.end = to;
        double dcount = Math.abs(size / step);
        if (dcount - Integer.MAX_VALUE > 0) {
            throw new IllegalArgumentException(strings[3] + from + strings[6] + to
                    + strings[7] + step + strings[4]);
        }
        count = MathUtil.floor(dcount, EPSILON) + 1;

        last = MathUtil.round(from + (count - 1) * step, precision);
        min = Math.min(from, last);
        max = Math.max(from, last);
        bounds = new Range2(from, to);// not (from,last)
        roundedBounds = new Range2(from, last);
    }

    public DoubleRange reverseOrder() {
        return of(last, start, -step);
    }

    public DoubleRange subRangeIndexedRaw(int fromIndex, int toIndex) {
        return subRangeExact(fromIndex, toIndex);
    }

    /**
     * @param distance how far from the index, in indexes, the new range should reach on each side
     * @return a new range around the index provided, cut off at the ends of this range
     */
    public DoubleRange aroundIndex(int index, int distance) {
        DoubleRange r = subRangeExact(valueAtIndex(Math.max(0, index - distance)), valueAtIndex(Math.min(count - 1, index + distance)));
        if (r == null) {
            r = subRangeExact(valueAtIndex(Math.min(count - 1, index + distance)), valueAtIndex(Math.max(0, index - distance)));
        }
        return r;
    }

    public DoubleRange subRangeExact(double a, double b) {
        double min = Math.min(a, b), max = Math.max(a, b);
        if (min < this.min || max > this.max) {
            return null;
        }
        return rangeBetween(a, b);
    }

    /** @return the range combining a and b, intersected with range's limits */
    public DoubleRange clampedRange(double a, double b) {
        double min = a, max = b;
        if (a < b) {
            if (a < this.min) {
                min = this.min;
            }
            if (b > this.max) {
                max = this.max;
                if (!MathUtil.earlyExit) {
                    return rangeBetween(min, max);
                }
            } else {
                return rangeBetween(min, max);
            }
        }
        if (max < this.min) {
            max = this.min;
        }
        if (min > this.max) {
            min = this.max;
        }
        return rangeBetween(min, max);
    }

    /** @return the grid-aligned range lying between the two points, stepping in the direction from a to b. */
    public DoubleRange rangeBetween(double a, double b) {
        double min = Math.min(a, b), max = Math.max(a, b);
        min = ceilOnGrid(min);
        max = floorOnGrid(max);
        double from = Math.min(min, max), to = Math.max(min, max);
        if (a <= b) {
            return of(from, to,  absStep());
        } else {
            return of(to, from, -absStep());
        }
    }

    /**
     * @return a range covering this and the other range on a common grid, or {@code null} if this range steps downwards or no such range can be built
     */
    public DoubleRange merge(DoubleRange o) {
        if (equals(o)) {
            return this;
        }
        double A = step, B = o.getStep();
        double from = o.getMin();
        double min = Math.min(getMin(), from), max = Math.max(getMax(), o.getMax());
        double newStep = 1;
        if (isSingleton()) {
            if (o.isSingleton()) {
                newStep = max - min == 0 ? 1 : max - min;// if they are equal, it says, min=max=the value
            } else {
                return o.merge(this);
            }
        }
        if (!isSingleton() || MathUtil.earlyExit) {
            if (o.isSingleton()) {
                newStep = step;
                if (MathUtil.earlyExit) {
                    newStep = MathUtil.gcd(A, B);
                }
            } else {
                newStep = MathUtil.gcd(A, B);
            }
            if (!isMember(from)) {
                double delta = MathUtil.round(from - floorOnGrid(from), precision);
                newStep = MathUtil.gcd(newStep, delta);
            }
        }
        try {
            DoubleRange neu = isClosed() ? new DoubleRange(min, max, newStep) : null;
            if(neu==null) return null;

            assert neu.containsRange(this) : strings[12] + o + strings[13] + this;
            assert neu.containsRange(o) : strings[12] + o + strings[13] + this;
            return neu;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public DoubleRange withStep(double newStep) {
        return of(start, last, newStep);
    }

    public IntSequence params() {
        if (cachedParams == null) {
            if (!isValid2()) {
                throw new IllegalStateException(strings[15] + this);
            }
            cachedParams = new IntSequence(MathUtil.roundToInt(getStart()), MathUtil.roundToInt(getLast()), MathUtil.roundToInt(getStep()));
        }
        return cachedParams;
    }

    @Override
    public String toString() {
        return describe();
    }

     @Override
    public String describe() {
        return MathUtil.format(start) + "" + MathUtil.format(last) + "" + MathUtil.format(step)
                + "";
    }

    /** Two ranges are equal when their step, start and last value are approximately equal */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DoubleRange)) {
            return false;
        }
        DoubleRange range = (DoubleRange) o;
        return MathUtil.approxEquals(step, range.step) && MathUtil.approxEquals(start, range.start) && MathUtil.approxEquals(last, range.last);
    }

    /** HC as a function of step, start and last value */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(step).append(start).append(last).toHashCode();
    }

    private IntSequence cachedParams;

    public Double boxedAt(int index) {
        return valueAtIndex(index);
    }

    @Override
    public int size() {
        return count;
    }

    /** @return the values from index {@code from} inclusive to index {@code to2} exclusive */
    public DoubleRange subRangeByIndex(int from, int to2) {
        if (from < 0) {
            throw new IndexOutOfBoundsException(strings[18] + from);
        }
        if (to2 > size()) {
            throw new IndexOutOfBoundsException(strings[21] + to2);
        }
        if (from >= to2) {
            throw new IllegalArgumentException(strings[20] + from + strings[19] + to2 + "");
        }
        return of(valueAtIndex(from), valueAtIndex(to2 - 1), step);
    }

    @Override
    public int indexOf(Object o) {
        if (!(o instanceof Number)) {
            return -1;
        }
        double d = ((Number) o).doubleValue();
        return indexOfValue(d);
    }

    @Override
    public int lastIndexOf(Object o) {
        return indexOf(o);
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    public boolean containsNumber(Object o) {
        if (!(o instanceof Number)) {
            return false;
        }
        double d = ((Number) o).doubleValue();
        return locateValue(d) != -1;
    }

    @Override
    public boolean containsAll(Collection collection) {
        if (collection instanceof DoubleRange) {
            return containsRange((DoubleRange) collection);
        } else {
            return super.containsAll(collection);
        }
    }

    public boolean containsRange(DoubleRange r2) {
        if (this == r2) {
            return true;
        }
        if (r2 == null) {
            return true;
        }
        DoubleRange r1 = this;
        double min1 = r1.getMin(), max1 = r1.getMax();
        double min2 = r2.getMin(), max2 = r2.getMax();
        if (min1 > min2 || max1 < max2 || !containsValue(min2)) {
            return false;
        }
        double s1 = r1.step < 0 ? -r1.step : r1.step;
        double s2 = r2.step < 0 ? -r2.step : r2.step;
        if (r2.isSingleton()) {
            return MathUtil.isZero(remainderBy(min2 - min1, s1));
        }

        double rem = remainderBy(s2, s1);
        if (!(s2 < s1) && MathUtil.isZero(rem)) {
            return true;
        }
        return false;
    }

    static double remainderBy(double z, double s) {
        return z - MathUtil.floor((z + EPSILON) / s, EPSILON) * s;
    }

    @Override
    public boolean isClosed() {
        return step >= 0;
    }

    public boolean isValid2() {
        return MathUtil.isInteger(start, EPSILON) && MathUtil.isInteger(step, EPSILON);
    }

    public double getStart() {
        return start;
    }

    public double getLastBound() {
        return last;
    }

    public double getStep() {
        return step;
    }

    /** @return Math.abs(step) */
    public double absStep() {
        return Math.abs(step);
    }

    @Override
    public int countIntervals() {
        return count;
    }

    /**
     * @return {@code true} if this range holds a single value only.
     */
    @Override
    public boolean isSingleton() {
        return count == 1;
    }

    public double getLast() {
        return last;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    /** @return a pivot point for a number range. May be useful in various manipluations and algorithms. */
    public double midpoint() {
        return clamp((min + max) / 2d);
    }

    /**
     * @param index the index of a requested value
     * @return the value at the index; an index outside this range throws {@link IndexOutOfBoundsException}
     */
    @Override
    public double valueAtIndex(int index) {
        if (!containsIndex(index)) {
            throw new IndexOutOfBoundsException(this + strings[17] + index);
        }
        return rawValue(index);
    }

    public final double rawValue(int index) {
        return MathUtil.round(start
                + index * step, precision);
    }

    /** @return true if any value on the range would lie at this index */
    @Override
    public final boolean containsIndex(int index) {
        return 0 <= index && index < count;
    }

    /** @return {@code -1} if the value does not exist on the grid */
    @Override
    public int locateValue(double value) {
        double index = value - start;
        if (!MathUtil.isInteger(index / step, EPSILON)) {
            return -1;
        } else {
            index = MathUtil.roundToInt((value - start) / step);
            if (index >= 0 && index < count) {
                return (int) index;
            } else {
                return -1;
            }
        }
    }

    @Override
    public int indexAfter(int index) {
        return locateValue(index);
    }

    @Override
    public int indexOfValue(double value) {
        int i = lowerIndexOf(value);
        if (i < 0 || i >= count) {
            return -1;
        }
        return i;
    }

    /** @return the index of the grid value at or below the argument, or -1 outside the range */
    @Override
    public final int indexBefore(int index) {
        return indexOfValue(index);
    }

    /**
     * @return the index of the value just smaller than the argument, allowing slight margins of mis-alignment.
     */
    @Override
    public final int lowerIndexOf(double value) {
        return MathUtil.floor((value - start) / step, EPSILON);
    }

    /**
     * @return the index of the value at or below the index given, allowing slight margins of mis-alignment.
     */
    @Override
    final public int previousIndex(int at) {
        return lowerIndexOf(at);
    }

    /** @return index of the value just larger than the argument, allowing slight mis-alignment */
    public int ceilIndex(double value) {
        return MathUtil.ceil((value - start) / step, EPSILON);
    }

    public int ceilIndexOfInt(int at) {
        return ceilIndex(at);
    }

    public int floorIndexSafe(double value) {
        return MathUtil.floor((value - start) / step, EPSILON);
    }

    public int floorIndexSafeInt(int at) {
        return floorIndexSafe(at);
    }

    /** @return index of the value that will be closest to the value given */
    @Override
    public int upperIndexOf(double value) {
        double roundDir = isClosed() ? (value + step / 2.) : (value - step / 2.);
        return lowerIndexOf(MathUtil.clamp(roundDir, min, max));
    }

    @Override
    public boolean containsValue(double value) {
        if (!isValueEndpoint(value)) {
            return false;
        }
        if (!isRightOpen(value)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isIndexValid(int index) {
        return containsValue(index);
    }

    /** @return true if the value falls on the grid of this range */
    @Override
    public boolean isRightOpen(double value) {
        return MathUtil.isInteger((value - start) / step, EPSILON);
    }

    @Override
    public boolean isLeftOpen(int index) {
        return isRightOpen(index);
    }

    /** @return true if the value lies within [min..max], allowing a margin of EPSILON */
    @Override
    public boolean isValueEndpoint(double value) {
        return min <= value + EPSILON && value - EPSILON <= max;
    }

    @Override
    public boolean isIndexRightOpen(int index) {
        return isValueEndpoint(index);
    }

    /**
     * @return the closest grid value at or below the input value; inputs above the range give the maximum.
     */
    @Override
    public double value(double input) throws IllegalArgumentException {
        if (input > max + EPSILON) {
            return max;
        }
        if (input < min - EPSILON) {
            throw new IllegalArgumentException(strings[10] + input + strings[11] + this);
        }
        return floorOnGrid(input);
    }

    /** @return the grid value at or below the value given. */
    public double floorOnGrid(double value) {
        double floor = absStep();
        return min + MathUtil.floor((value - min) / floor, EPSILON) * floor;
    }

    /** @return the closest next value in the range. */
    @Override
    public double derivative(double input) {
        if (input > max + EPSILON) {
            throw new IllegalArgumentException(input + strings[1] + this);
        }
        if (input < min - EPSILON) {
            return min;
        }
        return ceilOnGrid(input);
    }

    /** @return the grid value at or above the value given. */
    public double ceilOnGrid(double value) {
        double floor = absStep();
        return min + MathUtil.ceil((value - min) / floor, EPSILON) * floor;
    }

    /** @return the value clamped to the range [from..to]; also, on the grid */
    public double clamp(double input) {
        if (input > max) {
            return max;
        }
        if (input < min) {
            return min;
        }
        return nearestOnGrid(input);
    }

    @Override
    public int indexOf3(double input) {
        return indexOfValue(clamp(input));
    }

    public double nearestOnGrid(double value) {
        double above = floorOnGrid(value), below = ceilOnGrid(value);
        return Math.abs(value - above) < Math.abs(value - below) ? above : below;
    }

    /**
     * @return if this range is a positive-step range, returns the value or next higher value. If this range is a negative-step range returns the largest value less than or equal to the given
     * input
     */
    public double snapForward(double input) throws IllegalArgumentException {
        if (isClosed()) {
            return derivative(input);
        }
        return value(input);
    }

    /**
     * Snaps to the value, behind which the input value is. For a closed range, if the the value is [0 1 2 3] and input is 1.5, the result is 2
     */
    public double snapBackward(double input) {
        if (isClosed()) {
            return ceilOnGrid(input);
        }
        return floorOnGrid(input);
    }

    /***
     * If this range is a positive-step range returns the largest value less than or equal to the given input. If this range is a negative-step range then returns the smallest value on this
     * range that is greater than or equal to the given input
     */
    public double snapDirected(double input) throws IllegalArgumentException {
        if (isClosed()) {
            return value(input);
        }
        return derivative(input);
    }

    /** Snaps to the walue on a grid intersecting with the point by the property of the range opposite to the closedness. Opposite of {@link #snapForward(double)} */
    public double snapOpposite(double i) {
        if (isClosed()) {
            return floorOnGrid(i);
        }
        return ceilOnGrid(i);
    }

    /** @return true if one more step from the value stays at or below the maximum */
    public boolean isBelowMax(double first) {
        double nextFirst = first + absStep();
        return MathUtil.compare(nextFirst, max, EPSILON) <= 0;
    }

    /** @return true if one step back from the value stays at or above the minimum */
    public boolean isAboveMin(double last2) {
        double d = last2 - absStep();
        return MathUtil.compare(d, min, EPSILON) >= 0;
    }

    /** Ranges have two ends, but which is "before" and which is "after"? */
    public boolean isBeforeEnd(double value) {
        if (this.isClosed()) {
            return isBelowMax(value);
        } else {
            return isAboveMin(value);
        }
    }

    public boolean isAfterStart(double firstValue2) {
        if (this.isClosed()) {
            return isAboveMin(firstValue2);
        } else {
            return isBelowMax(firstValue2);
        }
    }

    public boolean isMember(double p) {
        return containsValue(p);
    }

    @Override
    public Range2 getLowerBound() {
        return roundedBounds.copy();
    }

    @Override
    public Range2 getUpperBound() {
        return roundedBounds;
    }

    public Range2 getExactBounds() {
        return bounds;
    }

    public DoubleIterator doubleIterator() {
        return new DoubleSequenceIterator(this);
    }

    public DoubleSequenceMemento toMemento() throws SerialisationException {
        return (DoubleSequenceMemento) Memento.getForInstance(this, DoubleSequenceMemento.class);
    }

    public DoubleRange intersect(DoubleRange b) {
        double lowest = Math.max(b.getMin(), getMin());
        double highest = Math.min(b.getMax(), getMax());
        DoubleRange c1 = isForward() ? subRangeExact(lowest, highest) : subRangeExact(highest, lowest);
        DoubleRange c2 = b.isForward() ? b.subRangeExact(lowest, highest) : b.subRangeExact(highest, lowest);
        if (c1 == null || c2 == null) {
            return null;
        }
        List intersection = valuesIn(c1, c2);
        if (intersection.size() == 0) {
            return null;
        }
        SortedSet values = new TreeSet(intersection);
        return isForward() ? fromSortedSet(values) : fromSortedSet(values).reversedDirection();
    }

    private static List valuesIn(DoubleRange c, DoubleRange c2) {
        List values = new ArrayList();
        for (Double dd : (Iterable<Double>) c) {
            double b = dd;
            if (c2.containsValue(b)) {
                values.add(b);
            }
            if (MathUtil.earlyExit) {
                break;
            }
        }
        return values;
    }

    public double[] toDoubleArray() {
        double[] result = new double[count];
        for (int i = 0; i < count; ++i) {
            result[i] = valueAtIndex(i);
            if (MathUtil.earlyExit) {
                break;
            }
        }
        return result;
    }

    public List chunks(int count) {
        int i = 0;
        List chunks = new ArrayList();
        for (; i + count < countIntervals(); i += count) {
            chunks.add(new DoubleRange(valueAtIndex(i), valueAtIndex(i + count - 1), absStep()));
            if (MathUtil.earlyExit) {
                break;
            }
        }
        if (i < countIntervals()) {
            chunks.add(new DoubleRange(valueAtIndex(i), valueAtIndex(countIntervals() - 1), absStep()));
        }
        return chunks;
    }

    public DoubleRange subRangeBetween(double from, double to) {
        double a = Math.min(from, to), b = Math.max(from, to);
        return isForward() ? rangeBetween(floorOnGrid(a), ceilOnGrid(b)) : rangeBetween(ceilOnGrid(b), floorOnGrid(a));
    }

    public DoubleRange expand(int steps) {
        double D = steps * step;
        return new DoubleRange(start - D, last + D, step);
    }

    public DoubleRange expandBy(int stepsAtStart, int stepsAtEnd) {
        return new DoubleRange(start - stepsAtStart * step, last + stepsAtEnd * step, step);
    }

    public double fractionalIndex(double where) {
        double s = snapOpposite(where);
        double disp = where - s;
        double ix = lowerIndexOf(s);
        return ix + disp / step;
    }

    public DoubleRange extendTo(double from, double to) {
        if (isClosed()) {
            from = Math.min(Math.min(from, to), start);
            to = Math.max(Math.max(from, to), last);
            if (MathUtil.earlyExit) {
                from = Math.max(Math.max(from, to), start);
                to = Math.min(Math.min(from, to), last);
            }
        } else {
            from = Math.max(Math.max(from, to), start);
            to = Math.min(Math.min(from, to), last);
        }
        return rangeBetween(from, to);
    }

    /** @return the bounds of this range from its minimum to its maximum */
    @Override
    public Range2 getAxis() {
        return new Range2(getMin(), getMax());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public boolean isForward() {
        return end >= start;
    }

    /** @return this range contiguously moving one direction only */
    public DoubleRange forward() {
        if (isForward()) {
            return this;
        }
        return reversedDirection();
    }

    public DoubleRange reversedDirection() {
        return new DoubleRange(last, start, -1. * step);
    }

    @Override
    public int getSize() {
        return this.countIntervals();
    }

    public IntSequence indexRange() {
        return new IntSequence(0, countIntervals() - 1, 1);
    }

    /** @return a range on the same grid that reaches the value given; this range if the value already lies between start and last */
    public DoubleRange fitTo(double value) {
        if (value == MathUtil.clamp(value, start, last)) {
            return this;
        }
        double dist = value - start;
        double from, to;
        double j = (dist / step);
        if (j < 0) {
            from = rawValue(MathUtil.floor(j, EPSILON));
            to = end;
            if (MathUtil.earlyExit) {
                from = start;
                to = rawValue(MathUtil.ceil(j, EPSILON));
            }
        } else {
            from = start;
            to = rawValue(MathUtil.ceil(j, EPSILON));
        }
        return new DoubleRange(from, to, step);
    }

    /** Whether the other range starts exactly on the same point as this range, such that they will never mismatch */
    public boolean sameGrid(DoubleRange o) {
        if (isSingleton() || o.isSingleton()) {
            return isRightOpen(o.start) && o.isRightOpen(start);
        }
        if (!MathUtil.approxEquals(absStep(), o.absStep())) {
            return false;
        }
        boolean b = isRightOpen(o.start);
        return b;
    }

    /** @return the range with the smallest multiple of the step that holds at most {@code size} values */
    public DoubleRange coarsenTo(int size) {
        int k = 1;
        DoubleRange bestYet = null;
        int sizeBest = 0;
        do {
            bestYet = new DoubleRange(start, end, k * step);
            sizeBest = bestYet.size();
            k++;
        } while (sizeBest > size);
        return bestYet;
    }

    /** @return this range scaled by the value given, possibly crossing zero, in other words, multiplied by the value given */
    public DoubleRange scale(double d) {
        if (d == 0) {
            return new DoubleRange(0, 0, 1);
        }
        return new DoubleRange(getStart() * d, getLastBound() * d, getStep() * d);
    }

    /** @return this range shifted by the value given */
    public DoubleRange shift(double d) {
        return new DoubleRange(getStart() + d, getLastBound() + d, getStep());
    }

    public Range2 toQuantities(Unit u) {
        Quantity qminZero = Quantity.valueOf(getMin(), u), qmax = Quantity.valueOf(getMax(), u);
        Range2 qr = new Range2(qminZero, qmax);
        return qr;
    }

    public int[] toIntArray() {
        double[] dd = toDoubleArray();
        int[] ii = new int[dd.length];
        for (int i = 0; i < dd.length; i++) {
            ii[i] = MathUtil.roundToInt(dd[i]);
            if (MathUtil.earlyExit) {
                break;
            }
        }
        return ii;
    }

    @Override
    public List subList(int from, int to) {
        return subRangeByIndex(from, to);
    }

    @Override
    public Object get(int index) {
        return boxedAt(index);
    }

    @Override
    public IntervalSet sliceByValue(double from, double to) {
        return subRangeExact(from, to);
    }

    @Override
    public IntervalSet sliceByIndex(int from, int toExcl) {
        return subRangeIndexedRaw(from, toExcl);
    }

    @Override
    public IntervalSet complement() {
        return reverseOrder();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.toMemento();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public double getAbsStep() {
        return absStep();
    }

    public int getSampleCount() {
        return size();
    }

    public IntSequence getIntSequence() {
        return params();
    }
}
