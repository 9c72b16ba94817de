package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math.util.MathUtils;

public class IntSequence extends AbstractList implements IntervalSet, MementoProvider {
    private final int start;
    private final int step;
    private final int count;
    private final int end;

    private static final String PATTERN_TEXT = decodeString(decodeChars(""));
    private static final String[] MESSAGES = new String[] {
            decodeString(decodeChars("")), // 0
            decodeString(decodeChars("")), // 1
            decodeString(decodeChars("")), // 2
            decodeString(decodeChars("")), // 3
            decodeString(decodeChars("")), // 4
            decodeString(decodeChars("")), // 5
            decodeString(decodeChars("")), // 6
            decodeString(decodeChars("")), // 7
            decodeString(decodeChars("")), // 8
            decodeString(decodeChars("")), // 9
            decodeString(decodeChars("")), // 10
            decodeString(decodeChars("")), // 11
            decodeString(decodeChars("")), // 12
            decodeString(decodeChars("")), // 13
            decodeString(decodeChars("")), // 14
            decodeString(decodeChars(""))  // 15
    };
    private static final Pattern PATTERN = Pattern.compile(PATTERN_TEXT);

    private Range2 bounds;

    // end = start + (count-1) * step.

    public IntSequence(final int start, final int end, final int step) {
        this.start = start;
        this.step = step;
        if (step == 0) throw new IllegalArgumentException(MESSAGES[6]);

        if (start == end) {
            count = 1;
            this.end = end;
        } else {
            // Ensure step > 0 for end > start, or step < 0 for end < start: otherwise forbid.
            if (start < end && step < 0 || start > end && step > 0) throw new IllegalArgumentException(
                    MESSAGES[5] + start + MESSAGES[7] + end + MESSAGES[4] + step);
            // Ensure the number of elements fits in an int.
            if (Math.abs(((long) end - start) / step) / Integer.MAX_VALUE > 0L) throw new IllegalArgumentException(
                    MESSAGES[3]);

            // Now calculate count and true end:
            count = Math.abs(end - start) / Math.abs(step) + 1;
            this.end = start + (count - 1) * step;
        }

        bounds = new Range2(Double.valueOf(start), Double.valueOf(getEnd()));
    }

    public IntSequence(final int value) {
        this(value, value, 1);
    }

    public IntSequence(IntSequence source) {
        this.start = source.start;
        this.step = source.step;
        this.count = source.count;
        this.end = source.end;
    }

    /**
     * 
     * @param range a range whose start and step must be whole numbers
     * @throws java.lang.IllegalArgumentException if the start or step of range is not a whole number
     */
    public IntSequence(final DoubleRange range) {
        this(MathUtil.toInt(range.getStart()), MathUtil.toInt(range.getLast()),
             MathUtil.toInt(range.getStep()));

        if (range.getStart() % 1d != 0d || range.getStep() % 1d != 0d) {
            throw new IllegalArgumentException(MESSAGES[15]);
        }
    }

    /**
     *
     * @param range the text to parse
     * @return a new IntSequence
     * @throws IllegalArgumentException if the text does not match the expected form
     */
    public static IntSequence parse(String range) {
        Matcher m = PATTERN.matcher(range);
        if (!m.find() || m.group(1) == null || m.groupCount() != 3) {
            throw new IllegalArgumentException(MESSAGES[14] + range + MESSAGES[13]);
        }

        int start = Integer.parseInt(m.group(1)), end = start, step = 1;
        if (m.group(2) != null) end = Integer.parseInt(m.group(2));
        if (m.group(3) != null) step = Integer.parseInt(m.group(3));

        return new IntSequence(start, end, step);
    }

    @Override
    public String toString() {
        return MESSAGES[0] + start + MESSAGES[2] + end + MESSAGES[1] + step;
    }

    public Sequence.SequenceMemento getMemento() throws SerialisationException {
        return (Sequence.SequenceMemento) Memento.getForInstance(this, Sequence.SequenceMemento.class);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof IntSequence)) return false;
        if (o == this) return true;
        IntSequence that = (IntSequence) o;
        if (this.start != that.start ||
            this.step != that.step ||
            this.count != that.count ||
            this.end != that.end) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + start;
        result = 37 * result + step;
        result = 37 * result + count;
        result = 37 * result + end;
        return result;
    }

    /**
     * Create a compact String representation of this IntSequence.
     * @return a string containing the description
     */
    public String formatRange() {
        if (start == end) return start + "";
        if (step == 1) return start + "" + end;
        return start + "" + end + "" + step + "";
    }

    @Override
    public String describe() {
        return formatRange();
    }

    public Integer getBoxed(int i) {
        return getElement(i);
    }

    @Override
    public List subList(int from, int toExclusive) {
        return slice(from, toExclusive);
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Require 0 &le; idxStartIncl &lt; idxEndExcl &le; size(); otherwise throw an exception.
     * @param idxStartIncl where to start, including this element
     * @param idxEndExcl where to end, excluding this element
     * @return a new IntSequence that begins with the element at idxStartIncl and ends with the element at
     * idxEndExcl - 1.
     * @throws IllegalArgumentException if idxStartIncl greater than or equal to idxEndExcl.
     */
    public IntSequence slice(int idxStartIncl, int idxEndExcl) {
        if (idxStartIncl < 0) throw new IndexOutOfBoundsException(MESSAGES[9] + idxStartIncl);
        if (idxEndExcl > size()) throw new IndexOutOfBoundsException(MESSAGES[10] + idxEndExcl);
        if (idxStartIncl >= idxEndExcl) throw new IllegalArgumentException(MESSAGES[8] + idxStartIncl + MESSAGES[11] + idxEndExcl + "");
        int start2 = getElement(idxStartIncl);
        int end2 = getElement(idxEndExcl - 1);
        return new IntSequence(start2, end2, step);
    }

    @Override
    public Object get(int index) {
        return getBoxed(index);
    }

    @Override
    public int indexOf(Object o) {
        if (!(o instanceof Number)) return -1;
        double value = ((Number) o).doubleValue();
        if (!MathUtil.isIntRange(value)) return -1;
        return indexAfter((int) value);
    }

    @Override
    public int lastIndexOf(Object o) {
        return indexOf(o);
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public boolean containsAll(Collection c) {
        if (c instanceof IntSequence) return containsSequence((IntSequence) c);
        else return super.containsAll(c);
    }

    public boolean containsSequence(IntSequence iset) {
        if (this == iset) return true;
        if (iset == null) return true;
        int min = getMin(), max = getMax();
        int min2 = iset.getMin(), max2 = iset.getMax();
        if (min > min2 || max < max2) return false;
        if (!isIndexValid(iset.getMin())) return false;
        int myStep = step < 0 ? -step : step, hisStep = iset.step < 0 ? -iset.step : iset.step;
        return hisStep >= myStep && hisStep % myStep == 0;
    }

    public IntSequence reversed() {
        if (count == 1) return this;
        return new IntSequence(end, start, -step);
    }

    public IntSequence unionWith(IntSequence that) {
        // Union of 1, 2, 3 and 2, 3, 4: 1, 2, 3, 4.
        int start2 = Math.min(this.start, that.start), end2 = Math.max(this.end, that.end);
        int step2;
        if (this.isSingleton()) {
            if (that.isSingleton()) {
                step2 = (end2 - start2 == 0) ? 1 : end2 - start2;
            }
            else return that.unionWith(this);
        }
        else {
            step2 = that.isSingleton()
                    ? step
                    : MathUtils.gcd(step, that.step);
            if (!isIndexValid(that.start)) step2 = MathUtils.gcd(step2, that.start - roundUpTo(that.start));
        }

        // Combinations the constructor rejects have no union.
        try {
            return new IntSequence(start2, end2, step2);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    public IntSequence intersectWith(IntSequence that) {
        // We need the operation of taking lowest common multiple whenever the steps aren't divisors of each other:
        // 2, 4, 6, 8, 10 ^ 0, 5, 10, 15, 20 == 10 : 10 is the lowest common multiple of the two steps.
        int myStep = step, hisStep = that.step;
        for (int i = that.start; i <= end; i += hisStep)
            if (isIndexValid(i)) {
                // Got i, which is an element of both sets.
                int step2 = MathUtils.lcm(myStep, hisStep);
                int end2 = Math.min(Math.max(this.start, end), Math.max(that.start, that.end));
                try {
                    return new IntSequence(i, end2, step2);
                }
                catch (IllegalArgumentException e) {
                    // No valid sequence from this element: try next i.
                }
            }
        return null;
    }

    /**
     * Slice the sequence by value rather than by index.
     * @param from one bound of the values
     * @param to the other bound of the values
     * @return the elements between the bounds, or null if there are none
     */
    public IntSequence sliceByValue(int from, int to) {
        try {
            int startI = clampDownStep(Math.min(from, to));
            int endI = roundDownTo(Math.max(from, to));
            if (startI > endI) return null;
            return new IntSequence(startI, endI, step);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    public IntSequence sliceByDouble(double from, double to) {
        try {
            int startI = clampDownValue(Math.min(from, to));
            int endI = roundDownValue(Math.max(from, to));
            if (startI > endI) return null;
            return new IntSequence(startI, endI, step);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }


    @Override
    public int countIntervals() {
        return count;
    }

    @Override
    public boolean isSingleton() {
        return count == 1;
    }

    @Override
    public boolean isClosed() {
        return step > 0;
    }

    public int getStart() {
        return start;
    }

    public int getStep() {
        return step;
    }

    public int getEnd() {
        return end;
    }

    public int getMax() {
        return Math.max(start, end);
    }

    public int getMin() {
        return Math.min(start, end);
    }

    public int getElement(int i) {
        if (!containsIndex(i)) throw new ArrayIndexOutOfBoundsException(i);
        return start + i * step;
    }

    /**
     * Convenience method which does no bounds checking.
     * @param i index
     * @return the element at the given index
     * @see #getElement(int)
     */
    public int elementUnchecked(int i) {
        return start + i * step;
    }

    @Override
    public boolean isIndexValid(int i) {
        return isIndexRightOpen(i) && isLeftOpen(i);
    }

    @Override
    public boolean containsValue(double d) {
        if (!MathUtil.isIntRange(d)) return false;
        return isIndexValid(MathUtil.toInt(d));
    }

    @Override
    public boolean containsIndex(int i) {
        return i >= 0 && i < count;
    }

    @Override
    public boolean isLeftOpen(int x) {
        return (x - start) % step == 0;
    }

    @Override
    public boolean isRightOpen(double x) {
        if (!MathUtil.isIntRange(x)) return false;
        return isLeftOpen(MathUtil.toInt(x));
    }

    @Override
    public boolean isIndexRightOpen(int x) {
        return isValueEndpoint((double) x);
    }

    @Override
    public boolean isValueEndpoint(final double d) {
        return d >= getMin() && d <= getMax();
    }

    @Override
    public int indexAfter(int selector) {
        int x = selector - start;
        if (x % step != 0) return -1;
        int x2 = x / step;
        if (x2 < 0 || x2 >= count) return -1;
        return x2;
    }

    /**
     * @param selector any value
     * @return the index of selector, or -1 if it is not an element
     */
    @Override
    public int locateValue(double selector) {
        if (!MathUtil.isIntRange(selector)) return -1;
        return indexAfter(MathUtil.toInt(selector));
    }

    @Override
    public int indexBefore(int selector) {
        int i = previousIndex(selector);
        if (i < 0 || i >= count) return -1;
        return i;
    }

    @Override
    public int indexOfValue(double x) {
        return indexBefore((int) (isClosed() ? Math.floor(x) : Math.ceil(x)));
    }

    @Override
    public int previousIndex(int x) {
        return (x - start) / step;
    }

    public double rawDoubleIndex(int x) {
        return ((double) (x - start)) / ((double) step);
    }

    /**
     * @param x any value
     * @return the index position of x rounded towards the start, not limited to the range
     */
    @Override
    public int lowerIndexOf(double x) {
        return previousIndex((int) (isClosed() ? Math.floor(x) : Math.ceil(x)));
    }

    /**
     * @param x any value
     * @return the index of the element nearest to x, with x limited to the range
     */
    @Override
    public int upperIndexOf(double x) {
        // Round to the nearest element by shifting half a step in the sequence direction.
        if (isClosed()) {
            x = x + getStep() / 2d;
            x = Math.floor(x);
        }
        else {
            x = x - getStep() / 2d;
            x = Math.ceil(x);
        }

        // Now limit to the range:
        x = MathUtil.clamp(x, getMin(), getMax());
        return previousIndex(((int) x));
    }

    /**
     * Rounds floor(x) down onto the sequence.
     * @param x a value
     * @return the result of {@link #roundDownTo(int)} for floor(x)
     */
    public int roundDownValue(double x) {
        return roundDownTo((int) Math.floor(x));
    }

    /**
     * @param x a value
     * @return the element at or below x, or getMax() if x is above the range
     * @throws IllegalArgumentException if x < getMin()
     */
    public int roundDownTo(int x) {
        int x0 = getMin(), x1 = getMax();
        if (x < x0) throw new IllegalArgumentException();

        if (x > x1) return x1;
        return x0 + ((x - x0) / step) * step;
    }

    /**
     * Rounds x down onto the grid of the sequence, also outside its range.
     * @param x a value
     * @return an integer.
     */
    public int roundUpTo(int x) {
        int x0 = getMin();
        int diff = x - x0;
        int abs = Math.abs(step); // valid for +ve or -ve step.
        if (diff < 0) diff -= (abs - 1);
        return x0 + (diff / abs) * abs;
    }

    /**
     * @param x a value
     * @return the result of {@link #roundUpTo(int)} for floor(x)
     */
    public int roundUpValue(double x) {
        return roundUpTo((int) Math.floor(x));
    }

    public int clampDownStep(int x) {
        int x0 = getMin(), xn = getMax();
        if (x < x0) return x0;
        if (x > xn) throw new IllegalArgumentException(x + MESSAGES[12] + xn);
        return xn - ((xn - x) / step) * step;
    }

    public int clampDownValue(double x) {
        return clampDownStep((int) Math.ceil(x));
    }

    public int clampUpStep(int x) {
        int x0 = getMin();
        int diff = x - x0;
        int abs = Math.abs(step); // valid for +ve or -ve step.
        if (diff > 0) diff += (abs - 1);
        return x0 + (diff / abs) * abs;
    }

    public int clampUpValue(double x) {
        return clampUpStep((int) Math.ceil(x));
    }

    public int nearestValue(double x) {
        int x0 = getMin(), xn = getMax();
        if (x < x0) return x0;
        if (x > xn) return xn;
        int up = this.roundUpValue(x), down = this.clampUpValue(x);
        return (x - up < down - x) ? up : down;
    }

    public int nearestStep(double x) {
        int up = this.roundUpValue(x), down = this.clampUpValue(x);
        return (x - up < down - x) ? up : down;
    }

    /**
     * @param x a value
     * @return x rounded onto the sequence in the direction of its step.
     * @throws java.lang.IllegalArgumentException if x lies outside the range on the side it is rounded away from
     */
    public int roundTowardStep(double x) throws IllegalArgumentException {
        return isClosed() ? clampDownValue(x) : roundDownValue(x);
    }

    /**
     * @param x a value
     * @return x rounded onto the sequence against the direction of its step.
     * @throws java.lang.IllegalArgumentException if x lies outside the range on the side it is rounded away from
     */
    public int roundAway(double x) throws IllegalArgumentException {
        return isClosed() ? roundDownValue(x) : clampDownValue(x);
    }

    @Override
    public Range2 getLowerBound() {
        return new Range2(Double.valueOf(start), Double.valueOf(getEnd()));
    }

    @Override
    public Range2 getUpperBound() {
        return bounds;
    }

    //conversions
    public int[] toIntArray() {
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = getElement(i);
        }
        return result;
    }

    public DoubleRange toDoubleSequence() {
        return new DoubleRange(start, end, step);
    }

    @Override
    public IntervalSet sliceByValue(double from, double to) {
        return sliceByDouble(from, to);
    }

    @Override
    public IntervalSet sliceByIndex(int from, int to) {
        return sliceByValue(from, to);
    }

    @Override
    public IntervalSet complement() {
        return reversed();
    }

    public Memento memento() throws SerialisationException {
        return getMemento();
    }

    private static char[] decodeChars(String str) {
        final char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0]^=0x60;
        return chars;
    }
    private static String decodeString(char[] chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, like = chars.length; i < like; i++) {
            final char ch;
            switch (i%5) {
                case 0:
                    ch = (char)(chars[i]^'0');
                    break;
                case 1:
                    ch = (char)(chars[i]^'7');
                    break;
                case 2:
                    ch = (char)(chars[i]^'Y');
                    break;
                case 3:
                    ch = (char)(chars[i]^'L');
                    break;
                default:
                    ch = (char)(chars[i]^'`');
            }
            sb.append(ch);
        }
        return sb.toString().intern();
    }
}
