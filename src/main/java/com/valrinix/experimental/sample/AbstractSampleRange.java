package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.Transformation;

import fj.data.vector.V2;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Base of the series: an ordered run of sample values v(0) .. v(size-1) in a coordinate system, ascending
 * or descending. A subclass gives size() and the values through one of the accessors
 * {@link #getDouble(int)}, {@link #doubleAt(int)} or {@link #valueAt(int)} (each of them falls back on the
 * others); everything else is worked out from those.
 */
public abstract class AbstractSampleRange implements Series {

    protected final CurveProvider coordinateSystem;

    /** The coordinate system, under the name some subclasses use. */
    protected final CurveProvider domainSpace;

    protected AbstractSampleRange(CurveProvider coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
        this.domainSpace = coordinateSystem;
    }

    // ---- makers

    /** A series of the given values. */
    public static Series ofDoubles(CurveProvider cs, double[] values) {
        // Cloned so later changes to the caller's array do not reach the series.
        return new ValueSeries(cs, values.clone());
    }

    /** A series of the given values. */
    public static Series ofFloats(CurveProvider cs, float[] values) {
        return new FloatArraySeries(cs, values.clone());
    }

    public static Series create(CurveProvider cs, double[] values) {
        return ofDoubles(cs, values);
    }

    public static Series createRange(CurveProvider cs, double[] values) {
        return ofDoubles(cs, values);
    }

    /** The objects of the list as samples along the axis: object i at axis position i. */
    public static SampleView ofList(SampledAxis axis, final List values) {
        return new SampleView(axis) {
            public Object get(int i) {
                return values.get(i);
            }
        };
    }

    /** A series of the comma- or blank-separated numbers in the text, without a coordinate system. */
    public static Series parse(String text) throws java.text.ParseException {
        String t = text.trim();
        if (t.length() == 0) {
            // Blank text gives an empty series, not an error.
            return new ValueSeries(CurveProvider.DEFAULT, new double[0]);
        }
        // Runs of commas and whitespace count as one separator: "1, 2  3" gives three values; a
        // leading comma leaves an empty first part that fails to parse.
        String[] parts = t.split("[,\\s]+");
        double[] v = new double[parts.length];
        for (int i = 0; i < v.length; i++) {
            try {
                v[i] = Double.parseDouble(parts[i]);
            } catch (NumberFormatException e) {
                // The error offset is the index of the bad number among the parts, not a character
                // position.
                throw new java.text.ParseException(t, i);
            }
        }
        return new ValueSeries(CurveProvider.DEFAULT, v);
    }

    // ---- values

    public abstract int size();

    /**
     * A subclass must override getDouble, doubleAt or valueAt; if none is, the three call one
     * another until the stack overflows.
     */
    public double getDouble(int i) {
        return doubleAt(i);
    }

    public double doubleAt(int i) {
        return valueAt(i);
    }

    public double valueAt(int i) {
        return getDouble(i);
    }

    public double valueAtDouble(int i) {
        return getDouble(i);
    }

    /** Coordinate of sample i: its value. */
    public double coordinateAt(int i) {
        return getDouble(i);
    }

    public double getCoordinate(int i) {
        return getDouble(i);
    }

    public double coordAt(int i) {
        return getDouble(i);
    }

    public float getFloat(int i) {
        return (float) getDouble(i);
    }

    public float floatAt(int i) {
        return getFloat(i);
    }

    public float floatValueAt(int i) {
        return getFloat(i);
    }

    public int getInt(int i) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(getDouble(i));
    }

    public int intAt(int i) {
        return getInt(i);
    }

    public int roundedValue(int i) {
        return (int) Math.round(getDouble(i));
    }

    /** The first value. */
    public double doubleValue() {
        return getDouble(0);
    }

    public float floatValue() {
        return getFloat(0);
    }

    public int intValue() {
        return getInt(0);
    }

    public boolean isValid(int i) {
        return !Double.isNaN(getDouble(i));
    }

    public boolean isSet(int i) {
        // Bounds are checked first, so an out-of-range index gives false without reaching
        // getDouble.
        return i >= 0 && i < size() && isValid(i);
    }

    public double[] toDoubleArray() {
        double[] v = new double[size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = getDouble(i);
        }
        return v;
    }

    public float[] toFloatArray() {
        float[] v = new float[size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = getFloat(i);
        }
        return v;
    }

    public int[] toIntArray() {
        int[] v = new int[size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = getInt(i);
        }
        return v;
    }

    /** The values as Doubles. */
    public Iterator iterator() {
        return new Iterator() {
            int i = 0;

            public boolean hasNext() {
                return i < size();
            }

            public Object next() {
                if (i >= size()) {
                    throw new NoSuchElementException();
                }
                // Each value is boxed; size() is read on every step rather than once.
                return Double.valueOf(getDouble(i++));
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    // ---- coordinate system

    public CurveProvider getDomain() {
        return coordinateSystem;
    }

    public CurveProvider getCoordinateSystem() {
        return coordinateSystem;
    }

    public CurveProvider getProvider() {
        return coordinateSystem;
    }

    public CurveProvider getUnit() {
        return coordinateSystem;
    }

    // ---- extent

    public int getSize() {
        return size();
    }

    public int getLength() {
        return size();
    }

    public int getCount() {
        return size();
    }

    public int getIndexCount() {
        return size();
    }

    public int getIndexLength() {
        return size();
    }

    public int getSampleCount() {
        return size();
    }

    public double getStart() {
        return getDouble(0);
    }

    public double getFirst() {
        return getStart();
    }

    public float getFloatStart() {
        return (float) getStart();
    }

    public float getStartFloat() {
        return getFloatStart();
    }

    public int getStartInt() {
        return (int) Math.round(getStart());
    }

    public double getOrigin() {
        return getStart();
    }

    public double getFloatOrigin() {
        return getStart();
    }

    public double getEnd() {
        return getDouble(size() - 1);
    }

    public float getFloatEnd() {
        return (float) getEnd();
    }

    public float getEndFloat() {
        return getFloatEnd();
    }

    public int getEndInt() {
        return (int) Math.round(getEnd());
    }

    /** Mean distance between neighbouring values (negative when descending), 0 for less than two values. */
    public double getStep() {
        // Example: values 10, 12, 16 give (16 - 10) / 2 = 3, the mean spacing, not any one gap.
        return size() > 1 ? (getEnd() - getStart()) / (size() - 1) : 0.0;
    }

    public double getSpacing() {
        return getStep();
    }

    public double getDoubleStep() {
        return getStep();
    }

    public double getStepDouble() {
        return getStep();
    }

    public float getFloatStep() {
        return (float) getStep();
    }

    public float getStepFloat() {
        return getFloatStep();
    }

    public float getStep4() {
        return getFloatStep();
    }

    public int getStepInt() {
        return (int) Math.round(getStep());
    }

    public int getStep2() {
        return getStepInt();
    }

    public int roundedStep() {
        return getStepInt();
    }

    /** The span of one sample (AbstractAxis divides by it to index and passes it to Axis2.of as the step). */
    public float getFloatSpan() {
        return getFloatStep();
    }

    /** True for a run whose values do not descend (start at or below end): the first-commit callers take it so
     *  (AbstractAxis.rescale/offset and AbstractSeries3 cut from the minimum first when it is true, CurveFactory's
     *  neighbour order is ascending when it is true), whatever the name says. */
    public boolean isReversed() {
        return !descending();
    }

    private boolean descending() {
        // Only the ends are compared; a single value or equal ends count as not descending.
        return size() > 1 && getEnd() < getStart();
    }

    public double getMinValue() {
        // Only the ends are read, so the run is taken as monotonic; an inner value beyond either
        // end is not seen.
        return Math.min(getStart(), getEnd());
    }

    public double getMaxValue() {
        return Math.max(getStart(), getEnd());
    }

    public int getMinInt() {
        return (int) Math.round(getMinValue());
    }

    public int getMaxInt() {
        return (int) Math.round(getMaxValue());
    }

    public double getMin() {
        return getMinValue();
    }

    public double getMax() {
        return getMaxValue();
    }

    public double getMinimum() {
        return getMinValue();
    }

    public double getMaximum() {
        return getMaxValue();
    }

    public float getFloatMin() {
        return (float) getMinValue();
    }

    public float getFloatMax() {
        return (float) getMaxValue();
    }

    public Range2 getStorage() {
        // An empty series gives Range2.EMPTY without reading index 0.
        return size() == 0 ? Range2.EMPTY : new Range2(getMinValue(), getMaxValue());
    }

    /** True for a value that is one of the samples (within a ten-thousandth of a step): the first-commit callers
     * (getTraceAtPosition, getGatherAt, getLineAt, matches, intersect) read a stored sample there and interpolate
     * or look further elsewhere; containsValue is the range test. */
    public boolean contains(float value) {
        int i = indexIfInsideDouble(value);
        // Exact match first, then a tolerance of 1e-4 of the step: with step 2, values within
        // 0.0002 of a sample count; with step 0 only exact matches do.
        return i >= 0 && (getFloat(i) == value || Math.abs(getDouble(i) - value) <= 1e-4 * Math.abs(getStep()));
    }

    public boolean containsInt(int value) {
        // The cast picks the double overload, so ints beyond float precision are not rounded
        // first.
        return contains((double) value);
    }

    public boolean contains(double value) {
        int i = indexIfInsideDouble(value);
        return i >= 0 && (getDouble(i) == value || Math.abs(getDouble(i) - value) <= 1e-4 * Math.abs(getStep()));
    }

    public boolean containsValue(double value) {
        // Inclusive at both ends; an empty series contains nothing.
        return size() > 0 && value >= getMinValue() && value <= getMaxValue();
    }

    // ---- indices

    /** Position of the value within the run, in samples, from the first value. */
    public double normalizeDouble(double value) {
        return floatingIndex(value);
    }

    public float normalizeFloat(float value) {
        return (float) floatingIndex(value);
    }

    /** Fractional index of value, interpolated between the neighbouring samples; NaN if outside. */
    private double floatingIndex(double value) {
        int n = size();
        if (n == 0) {
            return Double.NaN;
        }
        if (n == 1) {
            // With one sample there is no spacing, so only that exact value has an index.
            return value == getStart() ? 0.0 : Double.NaN;
        }
        int lo = floorIndexDouble(value);
        if (lo < 0 || lo >= n) {
            return Double.NaN;
        }
        if (lo == n - 1) {
            // At the last sample only an exact match, compared as floats, is inside; anything past
            // it gives NaN.
            return (float) getDouble(lo) == (float) value ? lo : Double.NaN;
        }
        double a = getDouble(lo);
        double b = getDouble(lo + 1);
        // Example: samples 10 and 20 at indices 3 and 4, value 15 gives 3.5. Equal neighbours give
        // lo, avoiding a division by zero.
        return a == b ? lo : lo + (value - a) / (b - a);
    }

    /** Whether sample i comes at or before value in the run's direction. */
    private boolean atOrBefore(int i, double value) {
        // In a descending run "before" means larger, so one search serves both directions.
        return descending() ? getDouble(i) >= value : getDouble(i) <= value;
    }

    /** Last index whose value is at or before value (in the run's direction); -1 if none. */
    public int floorIndexDouble(double value) {
        int lo = 0;
        int hi = size() - 1;
        int found = -1;
        // Binary search: the run must be monotonic in its direction, or the index found need not
        // be the last one at or before.
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            if (atOrBefore(mid, value)) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return found;
    }

    public int floorIndexFloat(float value) {
        return floorIndexDouble(value);
    }

    /** First index whose value is at or after value (in the run's direction); size() if none. */
    public int ceilIndexDouble(double value) {
        int f = floorIndexDouble(value);
        // An exact match returns the floor itself; otherwise the next index, which is size() past
        // the end and 0 before the start.
        if (f >= 0 && getDouble(f) == value) {
            return f;
        }
        return f + 1;
    }

    public int ceilIndexFloat(float value) {
        return ceilIndexDouble(value);
    }

    /** The float floor (AbstractSeries3.subRange, TraceInterpolator, WindowedTraceSample, HorizonTracker pair it with
     *  ceilIndexFloat as the other end of a window). */
    public int ceilIndexFloatAlt(float value) {
        return floorIndexDouble(value);
    }

    /** The ceiling, as the first-commit callers read it (AbstractAxis.rescale/offset pair it with floorIndexDouble as the
     *  other end of a window, WeightedMisfit interpolates between it and floorIndexDouble). */
    public int roundIndexDouble(double value) {
        return ceilIndexDouble(value);
    }

    /** Index of the sample nearest to value; -1 for an empty run. */
    private int nearest(double value) {
        int n = size();
        if (n == 0) {
            return -1;
        }
        int f = floorIndexDouble(value);
        if (f < 0) {
            // Values before the start clamp to 0 and values past the end to n - 1.
            return 0;
        }
        if (f >= n - 1) {
            return n - 1;
        }
        // Ties go to the lower index: samples 0 and 2 with value 1 give the index of 0.
        return Math.abs(value - getDouble(f)) <= Math.abs(getDouble(f + 1) - value) ? f : f + 1;
    }

    public int roundIndexFloat(float value) {
        return nearest(value);
    }

    public int roundIndexDoubleAlt(double value) {
        return nearest(value);
    }

    /** Index of the nearest sample, kept within the run. */
    public int doubleIndexClamped(double value) {
        return nearest(value);
    }

    public int floatIndexClamped(float value) {
        return nearest(value);
    }

    /** Index of the nearest sample if value lies within the run, else -1. */
    public int indexIfInsideDouble(double value) {
        // The range test comes first, so values outside give -1 instead of being clamped.
        return containsValue(value) ? nearest(value) : -1;
    }

    public int indexIfInside(float value) {
        return indexIfInsideDouble(value);
    }

    public int indexIfInsideFloat(float value) {
        return indexIfInsideDouble(value);
    }

    public int indexOfFloat(float value) {
        return indexIfInsideDouble(value);
    }

    public int indexOfMinDouble(double value) {
        return floorIndexDouble(value);
    }

    /** Index of the sample holding exactly this value; -1 if none. */
    public int indexOf(int value) {
        int i = nearest(value);
        // The nearest sample must hold exactly the value, so between samples the result is -1.
        return i >= 0 && getDouble(i) == value ? i : -1;
    }

    /** First and last index of the samples between the two values (either order). */
    public V2 rangeOfFloat(float a, float b) {
        double lo = Math.min(a, b);
        double hi = Math.max(a, b);
        // In a descending run the higher value comes first in index order, so the ends swap.
        // Example: ascending 0, 1, 2, 3 with a = 2.5, b = 0.5 gives first 1, last 2; with no
        // sample between them last is below first.
        int first = descending() ? ceilIndexDouble(hi) : ceilIndexDouble(lo);
        int last = descending() ? floorIndexDouble(lo) : floorIndexDouble(hi);
        return V2.p(fj.P.p(Integer.valueOf(first), Integer.valueOf(last)));
    }

    // ---- parts

    /** The count samples from start on. */
    public Series slice(int start, int count) {
        return sliceRange(start, count);
    }

    protected Series sliceRange(final int start, final int count) {
        // Checked when the slice is made; reads through it are not checked again.
        if (start < 0 || count < 0 || start + count > size()) {
            throw new IndexOutOfBoundsException(start + "+" + count + " of " + size());
        }
        if (start == 0 && count == size()) {
            // The whole run returns this itself, not a copy.
            return this;
        }
        final AbstractSampleRange source = this;
        return new AbstractSampleRange(coordinateSystem) {
            public int size() {
                return count;
            }

            public double getDouble(int i) {
                // A view: reads go through to this series and no values are copied.
                return source.getDouble(start + i);
            }
        };
    }

    public Series2 sliceAxis(int start, int count) {
        return slice(start, count);
    }

    public SampledAxis subAxisIndex(int start, int count) {
        return slice(start, count);
    }

    /** The samples whose values lie between the two values (either order); null if none. */
    public Series rescale(double a, double b) {
        double lo = Math.min(a, b);
        double hi = Math.max(a, b);
        int first = descending() ? ceilIndexDouble(hi) : ceilIndexDouble(lo);
        int last = descending() ? floorIndexDouble(lo) : floorIndexDouble(hi);
        // Example: ascending 0 to 10 step 1, rescale(7.5, 2.2) gives the samples 3 to 7; null when
        // no sample lies between the two values.
        return last < first ? null : slice(first, last - first + 1);
    }

    public Series offset(double a, double b) {
        return rescale(a, b);
    }

    public SampledAxis subAxisDouble(double a, double b) {
        return rescale(a, b);
    }

    public SampledAxis subAxisFloat(float a, float b) {
        return rescale(a, b);
    }

    /** The samples of this whose values lie within the other's extent. */
    public Series intersect(Series other) {
        return rescale(other.getMinValue(), other.getMaxValue());
    }

    /** The same number of samples, all holding value. */
    public Series fill(final float value) {
        // The float is widened to double; the coordinate system is kept.
        return new ValueSeries(coordinateSystem, filled(size(), value));
    }

    private static double[] filled(int n, double value) {
        double[] v = new double[n];
        java.util.Arrays.fill(v, value);
        return v;
    }

    /** The samples common to this and other: those of this within the other's extent (intersect), as the first-commit
     *  ConstantSeries and EmptySeries intersect; TraceMatch aligns two traces on it. */
    public Series multiply(Series other) {
        return intersect(other);
    }

    /** The values taken through t, in t's target system. */
    public Series transform(Transformation t) {
        if (t.isIdentity()) {
            // An identity transform returns this itself, in its own system; otherwise the values
            // are copied.
            return this;
        }
        double[] v = toDoubleArray();
        for (int i = 0; i < v.length; i++) {
            v[i] = t.apply(v[i]);
        }
        return new ValueSeries(t.getTarget(), v);
    }

    /** The values rounded onto a regular integer axis from the first to the last value. */
    public LinearAxis getLayout() {
        int step = getStepInt();
        // A step that rounds to 0 becomes 1 so the axis can advance. Example: 0, 0.4, 0.8 has step
        // 0.4, rounded to 0, so the layout runs from 0 to 1 by 1.
        return new LinearAxis(coordinateSystem, getStartInt(), getEndInt(), step == 0 ? 1 : step);
    }

    /** Whether other is in the same coordinate system and holds the same values. */
    public boolean matches(Series other) {
        if (other == null) {
            return false;
        }
        // Same size and coordinate system are checked before any value is read.
        if (other.size() != size() || !coordinateSystem.equals(other.getDomain())) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            // Compared with !=, so NaN never matches, not even NaN against NaN.
            if (getDouble(i) != other.getDouble(i)) {
                return false;
            }
        }
        return true;
    }

    /** A series over an array of doubles. */
    static final class ValueSeries extends AbstractSampleRange {
        private final double[] values;

        ValueSeries(CurveProvider cs, double[] values) {
            super(cs);
            // The array is held as given, not copied; ofDoubles passes a clone and parse a new
            // array.
            this.values = values;
        }

        public int size() {
            return values.length;
        }

        public double getDouble(int i) {
            return values[i];
        }
    }
}
