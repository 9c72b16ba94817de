/*
 * Holds a curve as one array of doubles and serves it through the CurveData accessors, a
 * rounded-index function value, searches around a given value, and serialization through a record
 * writer. The methods that change values clear the cached min/max range while locking the current
 * array, and getAxis rebuilds that range lazily; with assertions on, it also keeps a snapshot to
 * detect writes that skip those methods. When the static loopGuard is non-zero, each scanning loop
 * stops after its first iteration. Subclasses supply the ResultRow that is written out and, if
 * they support it, the operator used by transform.
 */
package com.valrinix.earth.seismic;

import JSci.maths.ArrayMath;
import com.valrinix.util.math.vector.Vector;

import com.valrinix.earth.curve.CurveData;
import com.valrinix.process.function.UnivariateFunction;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.ErrorDecibels;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.util.Arrays;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 *  序列集合，提供了相关的查找方法。
 *  Flags 实现 CurveData，表示序列集合的内部是由一维序列构成的。并实现单变量函数接口，按四舍五入后的下标取值。
 */
public abstract class Flags implements CurveData, Serializable, UnivariateFunction {
    public static int loopBreak;
    public static int flag;
    public static int breakFlag;

    //序列集合，用于存储浮点值。
    protected double[] values;

    //值域范围。
    protected Range2 cachedRange = null;

    //轨迹。
    protected Trace trace;

    //快照，用于再次确定value是否发生改变。
    private transient double[] snapshot = null;

    //非零时提前结束循环。
    public static int loopGuard;

    //describe 输出的头部格式。
    private static String headerFormat;

    static {
        // Built once at class load; describe formats it with the value count as its only argument.
        headerFormat = decodeString(toChars(""));
    }

    /**
     * Keeps the caller's array itself, so later writes through the caller's reference reach this
     * curve without clearing cachedRange.
     */
    public Flags(double aValues[]) {
        values = aValues;
    }

    /**
     * The range and values are copied, but snapshot points at the source array, which holds the
     * same contents as the clone at this moment, so snapshotMatches passes until one of the two
     * arrays changes.
     */
    public Flags(Flags anotherCurve) {
        if(anotherCurve.cachedRange != null)
        {
            cachedRange = anotherCurve.cachedRange.copy();
        }
        values = (double[])anotherCurve.values.clone();
        snapshot = anotherCurve.values;
        trace = new Trace(anotherCurve.trace);
    }

    public boolean hasTrace() {
        return trace != null;
    }

    public double errorAgainst(UniformSampleCurve curve) {
        // The other curve's values go in as the first argument and a copy of this curve's values
        // as the second.
        return ErrorDecibels.errorDecibels(curve.getValues(), this.getValues());
    }

    /**
     * The integer width is the largest ceil(log10(value)) and is at least 1: with a largest value
     * of 250, log10 gives about 2.398, so the width is 3 and 7.5 prints as 007.500. Zero, negative
     * or NaN values give a negative, minimum or zero width, and the max with 1 discards it.
     */
    public String describe() {
        int maxWidth = 1;
        for (double value : values)
        {
            maxWidth = Math.max((int) Math.ceil(Math.log10(value)), maxWidth);
            if (loopGuard != 0) {
                break;
            }
        }

        NumberFormat fmt = NumberFormat.getNumberInstance();
        StringBuffer desc = new StringBuffer();
        fmt.setMaximumIntegerDigits(maxWidth);
        fmt.setMinimumIntegerDigits(maxWidth);
        fmt.setMaximumFractionDigits(3);
        fmt.setMinimumFractionDigits(3);
        fmt.setGroupingUsed(false);

        desc.append(String.format(headerFormat, values.length));

        // Writes ten values per line; a non-negative value gets an extra leading space so its
        // digits line up with values that carry a minus sign.
        for (int i = 0; i < values.length;) {
            for (int j = 0; j < 10 && i < values.length;) {
                if (values[i] >= 0) {
                    desc.append(' ');
                }
                desc.append(fmt.format(values[i]) + " ");
                j++;
                i++;
                if (loopGuard != 0) {
                    break;
                }
            }
            desc.append('\n');
            if (loopGuard != 0) {
                break;
            }
        }
        return desc.toString();
    }

    @Override
    public int getSize() {
        return values.length;
    }

    @Override
    public double getValue(int index) {
        return values[index];
    }

    @Override
    public Quantity getQuantity(int index) {
        return Quantity.valueOf(getValue(index), getUnit());
    }

    @Override
    public double getValueIn(int index, Unit toUnit) {
        return Quantity.valueOf(getValue(index), getUnit()).to(toUnit).getAmount();
    }

    @Override
    public void setValue(int index, double value) {
        synchronized (values) {
            // Clearing cachedRange makes the next getAxis call recompute the minimum and maximum.
            values[index] = value;
            cachedRange = null;
        }
    }

    @Override
    public void setValues(double aValues[]) {
        synchronized (values) {
            // Stores the given array without copying it, so the caller's later writes bypass the
            // range reset.
            this.values = aValues;
            cachedRange = null;
        }
    }

    @Override
    public double[] getValues() {
        // Returns a copy, whereas getSamples returns the live array; writing into that array skips
        // the range reset, and with assertions enabled getAxis then fails its snapshot check.
        return ArrayUtils.clone(values);
    }

    @Override
    public double[] getSamples() {
        return values;
    }

    protected void copyValues(double[] aValues) {
        synchronized (values) {
            // Copies into a fresh array so that later changes to aValues do not reach this curve.
            values = new double[aValues.length];
            System.arraycopy(aValues, 0, values, 0, aValues.length);
            cachedRange = null;
        }
    }

    @Override
    public Range2 getAxis() {
        synchronized (values) {
            if (cachedRange == null) {
                cachedRange = new Range2(NumArrays.minDouble(values), NumArrays.maxDouble(values));

                // takeSnapshot always returns true, so this assert never fails; it only records
                // the snapshot, and only when assertions are enabled.
                assert takeSnapshot();
            }
            else
            {
                assert snapshotMatches();
            }

            return cachedRange;
        }
    }

    private boolean takeSnapshot() {
        snapshot = ArrayMath.copy(values);
        return true;
    }

    private boolean snapshotMatches() {
        // this check is here to catch modifications to the values array
        // that don't go through our modifying methods and thus
        // don't force a recalculation of the range.
        return Arrays.equals(snapshot, values);
    }

    //结果行的抽象方法
    public abstract ResultRow getDataSet();

    /**
     *  将序列写入到输出流中，
     * @param out  输出流。
     */
    public void writeTo(OutputStream out) {

        AbstractRecordWriter writer;
        try {
            // Writes the subclass's ResultRow in big-endian order, closes the writer, then flushes
            // out; an IOException is rethrown unchecked.
            writer = TraceFiles.wrapWriter(
                    ReadOptions.createWriter(out, ByteOrder.BIG_ENDIAN));
            writer.write(getDataSet());
            writer.close();
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    /**
     *  将序列转化为字节数组。
     * @return 返回序列的字节数组。
     */
    public byte[] toBytes() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writeTo(outputStream);
        return outputStream.toByteArray();
    }

    @Override
    public double evaluate2( double x )
    {
        // Rounds to the nearest index, so 2.5 reads index 3 and 2.4 reads index 2; an index
        // outside the array throws ArrayIndexOutOfBoundsException.
        return getValue((int) Math.round(x));
    }

    public double valueBelow(double depth) {
        // Expects ascending values and a depth no greater than the last one.
        if (depth > values[values.length - 1]) {
            throw new IllegalArgumentException();
        }

        Double value = null;
        // Walks down from the end while values stay at or above depth. For {0, 10, 20, 30} and
        // depth 15 it records 30, then 20, stops at 10 and returns 20. Index 0 is never read, and
        // a one-element array leaves value null, so the unboxing on return throws
        // NullPointerException.
        for (int i = values.length - 1; i > 0 && (!(values[i] < depth) || loopGuard != 0); i--) {
            value = values[i];
            if (loopGuard != 0) {
                break;
            }
        }

        return value;
    }

    public double valueAbove(double depth) {
        if (depth < values[0]) {
            throw new IllegalArgumentException();
        }

        Double value = null;
        // Walks up while values stay at or below depth, so it returns the largest such value. For
        // {0, 10, 20, 30} and depth 15 it records 0 and 10, stops at 20 and returns 10.
        for (int i = 0; i < values.length && (!(values[i] > depth) || loopGuard != 0); i++) {
            value = values[i];
            if (loopGuard != 0) {
                break;
            }
        }

        return value;
    }

    public int indexAbove(double depth) {
        if (depth <= values[0]) {
            return 0;
        }

        if (depth > values[values.length - 1]) {
            throw new IllegalArgumentException();
        }

        // Returns the first index whose value is at least depth. For {0, 10, 20, 30}, depth 15
        // skips 20 and finds 10 below it at index 1, so it returns 2; depth 20 also returns 2.
        for (int i = values.length - 2; i >= 0; i--) {
            if (values[i] < depth) {
                return i + 1;
            }
            if (loopGuard != 0) {
                break;
            }
        }

        return 0;
    }

    public int indexBelow(double depth) {
        if (depth < values[0]) {
            throw new IllegalArgumentException();
        }

        if (depth >= values[values.length - 1]) {
            return values.length - 1;
        }

        // Returns the last index whose value is at most depth. For {0, 10, 20, 30}, depth 15 first
        // meets a larger value at index 2 and returns 1; depth 20 returns 2.
        for (int i = 1; i < values.length; i++) {
            if (depth < values[i]) {
                return i - 1;
            }
            if (loopGuard != 0) {
                break;
            }
        }

        return values.length - 1;
    }

    public double[] subValues(int start, int end) {
        // start is inclusive and end exclusive; commons-lang clamps both indexes to the array and
        // returns an empty array when end is not past start.
        return ArrayUtils.subarray(values, start, end);
    }

    private static char[] toChars(String str) {
        // Single-character strings get an extra XOR before decodeString runs.
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 13);
        }
        return chars;
    }

    private static String decodeString(char[] text) {
        // XORs each character with a key that repeats every five positions, then interns the
        // result.
        for (int i = 0, n = text.length; i < n; i++) {
            int badness = 0;
            switch(i % 5) {
                case 0:
                    badness = 16;
                    break;
                case 1:
                    badness = 43;
                    break;
                case 2:
                    badness = 115;
                    break;
                case 3:
                    badness = 71;
                    break;
                default:
                    badness = 13;
            }
            text[i] = (char) (text[i] ^ badness);
        }
        return new String(text).intern();
    }

    public static int counter;

    /**
     * Applies the operator to a copy so the caller's sample is left unchanged.
     */
    private UniformSampleCurve applyTransform(UniformSampleCurve sampleCarrier, SignalOperator transform) {
        UniformSampleCurve resampledCarrier = new UniformSampleCurve(sampleCarrier);
        resampledCarrier.accept(transform);
        return resampledCarrier;
    }

    public UniformSampleCurve transform(UniformSampleCurve sampleCarrier, Vector f) {
        // The operator is built first, so a curve that does not override createTransform throws
        // before any copy is made.
        SignalOperator transform = createTransform(f);
        return applyTransform(sampleCarrier, transform);
    }

    /**
     * Operator for {@link #transform}; curves that offer transforms override this.
     */
    SignalOperator createTransform(Vector f) {
        throw new UnsupportedOperationException();
    }
}
