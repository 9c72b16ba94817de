/*
 * Holds one well log as an array of samples in a unit, paired index by index with a depth curve
 * that is itself a LogCurve and usually its own source. Depth lookups such as getDepth, indexOf,
 * getDisplayQuantity and getDisplayUnit all go through that depth curve, and indexOfValue finds
 * the nearest sample by binary search when samples are non-decreasing or by a linear scan
 * otherwise. slice, alignTo and getSubCurve build new curves with new or shared depth curves, and
 * getDataSet resamples onto a regular grid for a Trace. A lazily computed sorted flag is reset by
 * every write through setValue or setValues.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.Refreshable;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.seismic.Flags;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.romulus.StandardLayout;
import com.valrinix.romulus.Trace;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.Visitable;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.ParametricCurve;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.Convertible;
import com.valrinix.util.math.vector.SignalFilter;

import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * A well log curve whose samples are indexed by a source (depth) curve.
 */
public class LogCurve
        extends Flags
        implements Curve, Convertible, ParametricCurve {
    
    private static final long serialVersionUID;
    
    private static final Logger LOGGER = Logger.getLogger(LogCurve.class.getName());
    protected Unit unit;
    
    /**
     * Depth curve giving the location of each sample index; a depth curve points at itself.
     * getDepth, indexOf and getDisplayUnit dereference it, so they throw NullPointerException
     * while it is null, for example after the Mnemonic constructor.
     */
    private LogCurve sourceCurve;
    
    protected Mnemonic identifier;
    
    /**
     * Cached answer of isSorted: null means not yet known, and setValue and setValues put it back
     * to null so the next isSorted rescans.
     */
    private Boolean sorted;
    
    /**
     * Stores the depth curve directly, without the unit and NaN checks setSourceCurve makes; the
     * unit stays Unit.ONE and the mnemonic is left null.
     */
    public LogCurve(LogCurve sourceCurve, double[] values) {
        super(values);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        this.sourceCurve = sourceCurve;
    }
    
    public LogCurve(double[] values) {
        super(values);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
    }
    
    /**
     * Wraps a regularly sampled curve: a depth curve is built from the start, last and step of its
     * sample range, this curve takes the same unit, and the samples are marked sorted without
     * being scanned.
     */
    public LogCurve(String mnemonic, String originalMnemonic, UniformSampleCurve curve) {
        super(curve.getValues());
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        Unit depthUnit = curve.getUnit();
        DoubleRange depthRange = curve.getSampleArray();
        this.sourceCurve = new LogCurve(strings[0], Quantity.valueOf(depthRange.getStart(), depthUnit), Quantity.valueOf(depthRange.getLast(), depthUnit), Quantity.valueOf(depthRange.getStep(), depthUnit));
        this.identifier = new Mnemonic(mnemonic, originalMnemonic);
        this.unit = depthUnit;
        this.sorted = Boolean.TRUE;
    }
    
    /**
     * Copies another curve's samples through the superclass, plus its mnemonic, unit and depth
     * curve; with copyValues false the samples are replaced by an empty array, leaving a shell
     * that callers such as getSubCurve refill.
     */
    public LogCurve(LogCurve other, boolean copyValues) {
        super(other);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        this.identifier = other.getMnemonic();
        setUnit(other.getUnit());
        if (!copyValues) {
            setValues(new double[0]);
        }
        setSourceCurve(other.getSourceCurve());
    }
    
    /**
     * A null sourceCurve makes this curve its own depth curve, so its samples then serve as its
     * depths.
     */
    public LogCurve(String mnemonic, double[] values, Unit unit, LogCurve sourceCurve) {
        super(values);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        this.identifier = new Mnemonic(mnemonic, mnemonic);
        setUnit(unit);
        setValues(values);
        setSourceCurve(sourceCurve == null ? this : sourceCurve);
    }
    
    public LogCurve(LogCurve original) {
        this(original, true);
    }
    
    public LogCurve(Mnemonic mnemonic) {
        super(new double[0]);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        this.identifier = mnemonic;
    }
    
    /**
     * Builds a regular depth curve that is its own source, in min's unit. The count is round((max
     * - min) / step) + 1, so min 100 m, max 110 m and step 0.5 m give 21 samples from 100.0 to
     * 110.0.
     */
    public LogCurve(String mnemonic, Quantity min, Quantity max, Quantity step) {
        super(new double[0]);
        this.unit = Unit.ONE;
        this.sourceCurve = null;
        this.sorted = null;
        this.identifier = new Mnemonic(mnemonic, mnemonic);
        setUnit(min.getUnit());
        int numSamples = (int)(Math.round(((Dimensionless)max.minus(min).divide(step).to(Unit.ONE)).getAmount()) + 1);
        double[] values = new double[numSamples];
        for (int i = 0; i < numSamples; ++i) {
            values[i] = min.plus(step.times(i)).to(unit).getAmount();
        }
        this.values = values;
        setSourceCurve(this);
    }
    
    /**
     * Rewrites every sample in place into toUnit; an equal unit returns at once. setUnit must
     * follow the loop because getValueIn converts from the current unit, and cachedRange is
     * cleared so it is recomputed. The depth curve keeps its own unit.
     */
    @Override
    public void convertTo(Unit toUnit)
            throws ConversionException {
        if (toUnit.equals(getUnit())) {
            return;
        }
        for (int j = 0; j < getSamples().length; ++j) {
            getSamples()[j] = getValueIn(j, toUnit);
        }
        setUnit(toUnit);
        this.cachedRange = null;
    }
    
    /**
     * Compares unit, mnemonic and sample arrays element by element; the depth curve is not
     * compared, so equal samples at different depths count as equal, and hashCode likewise uses
     * only samples and mnemonic.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogCurve)) {
            return false;
        }
        LogCurve logCurve = (LogCurve)o;
        return new EqualsBuilder().append(this.unit, logCurve.unit).append(this.identifier, logCurve.identifier).append(this.getSamples(), logCurve.getSamples()).isEquals();
    }
    
    public LogCurve getSourceCurve() {
        return this.sourceCurve;
    }
    
    @Override
    public Unit getDisplayUnit() {
        return this.sourceCurve.getUnit();
    }
    
    @Override
    public double getDepth(int index) {
        return this.sourceCurve.getValue(index);
    }
    
    @Override
    public Quantity getDisplayQuantity(int index) {
        return this.sourceCurve.getQuantity(index);
    }
    
    /**
     * Converts the quantity into the depth curve's unit and asks the depth curve for the nearest
     * index, giving -1 when the depth lies outside its range.
     */
    @Override
    public int indexOf(Quantity quantity) {
        return this.sourceCurve.indexOfValue(quantity.to(this.getDisplayUnit()).getAmount());
    }
    
    /**
     * Finds the index of the sample nearest to value, or -1 when value lies outside the samples.
     * With sorted samples it binary-searches: samples [0, 10, 20] and value 14 give insertion
     * point 2, and 14 - 10 = 4 is less than 20 - 14 = 6, so index 1 is returned; value 15 ties and
     * returns index 2.
     */
    public int indexOfValue(double value) {
        if (this.isSorted()) {
            int idx = Arrays.binarySearch(this.getSamples(), value);
            if (idx >= 0) {
                return idx;
            }
            // An insertion point of 0 means value is below the first sample; it still matches
            // index 0 when it is within 1e-6 of it.
            if (idx == -1) {
                if (Math.abs(value - this.getSamples()[0]) < 1.0E-6) {
                    return 0;
                }
                return -1;
            }
            // Any insertion point other than past the end lies between two samples, and the nearer
            // of the two wins.
            if (idx != -this.getSamples().length - 1) {
                idx = -(idx + 1);
                if (value - this.getSamples()[idx - 1] < this.getSamples()[idx] - value) {
                    return idx - 1;
                }
                return idx;
            }
            // Value is above the last sample, and it still matches the last index when it is
            // within 1e-6 of it.
            if (Math.abs(value - this.getSamples()[this.getSamples().length - 1]) < 1.0E-6) {
                return this.getSamples().length - 1;
            }
            return -1;
        }
        // Unsorted samples: an exact match returns at once, otherwise the nearest index is kept
        // while the minimum and maximum are tracked.
        double bestDiff = Double.MAX_VALUE;
        int bestIdx = 0;
        double minSample = Double.MAX_VALUE;
        double maxSample = -1.7976931348623157E308;
        for (int i = 0; i < this.getSamples().length; ++i) {
            if (this.getSamples()[i] == value) {
                return i;
            }
            double diff = Math.abs(value - this.getSamples()[i]);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestIdx = i;
            }
            minSample = Math.min(minSample, this.getSamples()[i]);
            maxSample = Math.max(maxSample, this.getSamples()[i]);
        }
        // The nearest index counts only when value lies within the sample minimum and maximum, so
        // [5, 0, 9] gives -1 for 12 but index 2 for 8.
        if (!(value < minSample) && !(value > maxSample)) {
            return bestIdx;
        }
        return -1;
    }
    
    /** The curve's identifier, as the rock panels name it. */
    public Mnemonic getDefinition() {
        return getMnemonic();
    }

    public String getName() {
        return getMnemonic().getName();
    }

    /** The depths of the first and last valid samples ({@link #getRange()}). */
    public Range2 getDepthRange() {
        return getRange();
    }

    /** The first sample at or below the given depth. */
    public int indexOfStart(double depth) {
        return this.sourceCurve.indexAbove(depth);
    }

    /** The last sample at or above the given depth. */
    public int indexOfEnd(double depth) {
        return this.sourceCurve.indexBelow(depth);
    }

    /** The number of samples, as {@link #getSize()}. */
    public int size() {
        return getSize();
    }

    /** The sample at or below the given value. */
    @Override
    public double value(double s) {
        return valueAbove(s);
    }

    /** The sample at or above the given value. */
    @Override
    public double derivative(double s) {
        return valueBelow(s);
    }

    /** Whether the curve was computed from others rather than loaded. */
    public boolean isDerived() {
        return false;
    }

    /** The unit the samples are held in. */
    public Unit getWorkingUnit() {
        return getUnit();
    }

    @Override
    public Mnemonic getMnemonic() {
        return this.identifier;
    }
    
    @Override
    public int getSize() {
        return this.getSamples().length;
    }
    
    @Override
    public Quantity getQuantity(int index) {
        return Quantity.valueOf(this.getValue(index), this.getUnit());
    }
    
    @Override
    public Unit getUnit() {
        return this.unit;
    }
    
    @Override
    public double getValueIn(int index, Unit u)
            throws ConversionException {
        return Quantity.valueOf(this.getValue(index), this.getUnit()).to(u).getAmount();
    }
    
    /**
     * Returns a new array, so writes to the result do not reach the curve's samples.
     */
    public double[] toArray() {
        final double[] ret = new double[this.getSamples().length];
        System.arraycopy(this.getSamples(), 0, ret, 0, this.getSamples().length);
        return ret;
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getSamples()).append(this.identifier).toHashCode();
    }
    
    /**
     * Null is stored as given. Otherwise the depth curve must have a unit and no NaN values, or
     * IllegalArgumentException is thrown. A curve that is neither its own source nor equal to this
     * curve only causes a message on standard error and is still accepted.
     */
    public void setSourceCurve(LogCurve sourceCurve) {
        if (sourceCurve != null) {
            if (sourceCurve.getUnit() == null) {
                throw new IllegalArgumentException(strings[12]);
            }
            if (!sourceCurve.equals(sourceCurve.getSourceCurve()) && !this.equals(sourceCurve)) {
                System.err.println(strings[10]);
            }
            for (double v : sourceCurve.values) {
                if (Double.isNaN(v)) {
                    throw new IllegalArgumentException(strings[11]);
                }
            }
        }
        this.sourceCurve = sourceCurve;
    }
    
    @Override
    public void setUnit(Unit unit) {
        this.unit = unit;
    }
    
    @Override
    public void setValue(int index, double value) {
        super.setValue(index, value);
        this.sorted = null;
    }
    
    @Override
    public void setValues(double[] sample) {
        super.setValues(sample);
        this.sorted = null;
    }
    
    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        formatter.format(strings[13], this.identifier.toString());
        return formatter.toString();
    }
    
    public boolean isSorted() {
        if (this.sorted == null) {
            this.computeSorted();
        }
        return this.sorted;
    }
    
    /**
     * Checks that samples never decrease: [1, 2, 2, 5] is sorted and [1, 3, 2] is not, and an
     * empty array counts as sorted.
     */
    private void computeSorted() {
        double previous = -1.7976931348623157E308;
        for (int i = 0; i < this.getSamples().length; ++i) {
            if (this.getSamples()[i] < previous) {
                this.sorted = false;
                return;
            }
            previous = this.getSamples()[i];
        }
        this.sorted = true;
    }
    
    @Override
    public void setMnemonic(Mnemonic mnemonic) {
        this.identifier = mnemonic;
    }
    
    /**
     * Maps min and max to their nearest indexes; an index of -1 for min becomes 0, and for max it
     * becomes the last index. When the result covers the whole curve, this curve is returned, or
     * with extendEnds an extended copy. Otherwise values and their depths from the index window
     * are copied into a new curve with its own new depth curve.
     */
    public LogCurve slice(Length min, Length max, boolean extendEnds) {
        int fromIdx = this.indexOf(min);
        int toIdx = this.indexOf(max);
        int startIdx = Math.max(0, fromIdx);
        int endIdx = (toIdx == -1) ? (this.getSize() - 1) : toIdx;
        if (startIdx == 0 && endIdx == this.getSize() - 1) {
            if (extendEnds) {
                double[] extendedValues = new double[this.getSize() + 2];
                for (int i = 0; i < this.getSize(); ++i) {
                    extendedValues[i + 1] = this.getValue(i);
                }
                // The extended curve is its own depth curve, so min and max, converted to the
                // sample unit, become both its first and last values and its first and last
                // depths.
                extendedValues[0] = min.to(this.getUnit()).getAmount();
                extendedValues[extendedValues.length - 1] = max.to(this.getUnit()).getAmount();
                LogCurve extended = new LogCurve(this.getMnemonic());
                extended.setValues(extendedValues);
                extended.setUnit(this.getUnit());
                extended.setSourceCurve(extended);
                return extended;
            }
            return this;
        }
        else {
            double[] values = new double[endIdx - startIdx + 1];
            double[] depths = new double[endIdx - startIdx + 1];
            for (int j = startIdx; j <= endIdx; ++j) {
                double v = this.getValue(j);
                double d = this.getDepth(j);
                values[j - startIdx] = v;
                depths[j - startIdx] = d;
            }
            // The depth curve for the slice is a fresh curve that is its own source, so the slice
            // does not share depths with the original.
            LogCurve sourceCurve = new LogCurve(this.sourceCurve.getMnemonic());
            sourceCurve.setValues(depths);
            sourceCurve.setUnit(this.sourceCurve.getUnit());
            sourceCurve.setSourceCurve(sourceCurve);
            LogCurve curve = new LogCurve(this.getMnemonic());
            curve.setValues(values);
            curve.setUnit(this.getUnit());
            curve.setSourceCurve(sourceCurve);
            return curve;
        }
    }
    
    public LogCurve slice(Length min, Length max) {
        return this.slice(min, max, false);
    }
    
    public LogCurve slice(Range2 range) {
        return this.slice((Length)range.getLower(), (Length)range.getUpper(), false);
    }
    
    /**
     * Range of depths at the first and last indexes NumArrays reports as non-NaN, searching
     * forward from before index 0 and backward from after the last index.
     */
    public Range2 getRange() {
        final int firstIdx = NumArrays.nextNonNaN(this.values, -1);
        final int lastIdx = NumArrays.previousNonNaN(this.values, this.values.length);
        return new Range2(this.getDisplayQuantity(firstIdx), this.getDisplayQuantity(lastIdx));
    }
    
    /**
     * Resamples this curve onto target's locations: for each target index the value at this
     * curve's nearest depth is taken, or NaN where that location is outside this curve's depths.
     * If this curve's depth curve equals target, this curve is returned, and otherwise target
     * becomes the result's depth curve.
     */
    public LogCurve alignTo(LogCurve target) {
        if (this.getSourceCurve().equals(target)) {
            return this;
        }
        final double[] alignTo = new double[target.getSize()];
        for (int sampleIndex = 0; sampleIndex < alignTo.length; ++sampleIndex) {
            final Quantity targetLocation = target.getDisplayQuantity(sampleIndex);
            final int targetIndex = this.indexOf(targetLocation);
            double value;
            if (targetIndex == -1) {
                value = Double.NaN;
            }
            else {
                value = this.getValue(targetIndex);
            }
            alignTo[sampleIndex] = value;
        }
        final LogCurve alignCurve = new LogCurve(this.getMnemonic());
        alignCurve.setValues(alignTo);
        alignCurve.setUnit(this.getUnit());
        alignCurve.setSourceCurve(target);
        return alignCurve;
    }
    
    /**
     * Spacing between the first two depths only, so it needs at least two depth samples and does
     * not reflect uneven spacing further down.
     */
    public Quantity getStep() {
        return this.getSourceCurve().getDisplayQuantity(1).minus(this.getSourceCurve().getDisplayQuantity(0));
    }
    
    /**
     * Resamples onto a grid starting at depth zero, with a spacing of 10 ft when depths are in
     * feet and 2 m otherwise, taking the nearest sample at each grid depth. Grid points outside
     * the depth range stay 0, and NaN samples become 0. Any exception is rethrown wrapped in
     * RuntimeException.
     */
    @Override
    public ResultRow getDataSet() {
        try {
            final Quantity targetStep = this.defaultSpacing().to(this.getDisplayUnit());
            final double rsf = targetStep.divide(this.getStep()).getAmount();
            // The ratio is grid spacing over curve step; 2 m over a 0.5 m step gives 4, which is
            // below 8 and is logged as severe.
            if (rsf < 8.0) {
                LogCurve.LOGGER.severe(strings[7] + this.getMnemonic() + strings[6] + rsf);
            }
            // The count is ceil(last depth / spacing): a last depth of 1005 m at 2 m gives 503
            // points, from 0 m to 1004 m.
            final int n = (int)Math.ceil(this.getDisplayQuantity(this.getSize() - 1).divide(targetStep).getAmount());
            final float[] vals = new float[n];
            for (int i = 0; i < vals.length; ++i) {
                final Quantity thisLocation = targetStep.times(i);
                final int thisSample = this.indexOf(thisLocation);
                if (thisSample >= 0) {
                    double v = this.getValue(thisSample);
                    if (Double.isNaN(v)) {
                        v = 0.0;
                    }
                    vals[i] = (float)v;
                }
            }
            final Map sguHeader = new HashMap();
            sguHeader.put(strings[4], n);
            // The spacing is stored as an integer scaled by 10, so 2 m becomes 20.
            sguHeader.put(strings[8], (int)Math.round(targetStep.getAmount() * 10.0));
            sguHeader.put(strings[9], 0);
            // When the superclass holds a trace, the header also gets its minimum depth, or a
            // named value read from the trace when that depth is null, plus the surface x and y
            // rounded to whole numbers.
            if (this.trace != null) {
                final Length minDepth = this.trace.getMinDepth();
                if (minDepth != null) {
                    sguHeader.put(strings[5], minDepth.longValue());
                }
                else {
                    final double headerValue = this.trace.getValueByName(strings[2]);
                    sguHeader.put(strings[5], Math.round(headerValue));
                }
                final Coordinate surfaceCoordinate = this.trace.getPosition();
                if (surfaceCoordinate != null) {
                    sguHeader.put(strings[3], (int)Math.round(surfaceCoordinate.getX()));
                    sguHeader.put(strings[1], (int)Math.round(surfaceCoordinate.getY()));
                }
            }
            return new Trace(StandardLayout.getInstance(), sguHeader, vals);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private Length defaultSpacing() {
        if (NonSI.FOOT.equals(this.getDisplayUnit())) {
            return (Length)Quantity.valueOf(10.0, NonSI.FOOT);
        }
        return (Length)Quantity.valueOf(2.0, SI.METER);
    }
    
    /**
     * Densifies by subSampling: n depths become n + (k - 1)(n - 1) depths at step / k from the
     * first depth, so 11 depths 10 m apart with k = 2 give 21 depths 5 m apart. Values come from
     * SignalFilter.filterWithFallback, and both new curves start as empty copies of the originals
     * before being refilled.
     */
    @Override
    public Curve getSubCurve(int subSampling) {
        if (subSampling == 1) {
            return this;
        }
        final double sDepth = this.sourceCurve.getValue(0);
        final double step = this.sourceCurve.getStep().to(this.sourceCurve.getUnit()).getAmount() / subSampling;
        final int newSize = this.sourceCurve.getSize() + (subSampling - 1) * (this.sourceCurve.getSize() - 1);
        final double[] depth = new double[newSize];
        for (int i = 0; i < depth.length; ++i) {
            depth[i] = sDepth + i * step;
        }
        final double[] value = SignalFilter.filterWithFallback(this.values, subSampling);
        final LogCurve depthCurve = new LogCurve(this.sourceCurve, false);
        depthCurve.setValues(depth);
        final LogCurve valueCurve = new LogCurve(this, false);
        valueCurve.setValues(value);
        valueCurve.setSourceCurve(depthCurve);
        return valueCurve;
    }
    
    /**
     * Registration, removal and fireChanged do nothing here; the Visitable overloads cast to
     * Refreshable and forward to these, so any other Visitable throws ClassCastException.
     */
    public void addListener(Refreshable refreshable) {
    }
    
    public void removeListener(Refreshable refreshable) {
    }
    
    @Override
    public void fireChanged() {
    }
    
    /**
     * The depth curve serves as the parametric scale that maps indexes to depths.
     */
    @Override
    public ParametricCurve getScale() {
        return this.sourceCurve;
    }
    
    /**
     * Like indexOfValue, but a value outside the samples is clamped: at or below the first sample
     * it gives 0, and at or above the last it gives the last index, so samples [0, 10, 20] and
     * value 25 give 2.
     */
    @Override
    public int indexOf3(double value) {
        final int idx = this.indexOfValue(value);
        if (idx == -1) {
            if (value <= this.values[0]) {
                return 0;
            }
            if (value >= this.values[this.values.length - 1]) {
                return this.values.length - 1;
            }
        }
        return idx;
    }
    
    @Override
    public boolean isValid() {
        return false;
    }
    
    @Override
    public double valueAtIndex(int index) {
        return this.getQuantity(index).getAmount();
    }
    
    /**
     * Copies samples from index from through index to, both inclusive, so subArray(2, 4) returns
     * three values; out-of-range bounds make System.arraycopy throw.
     */
    public double[] subArray(int from, int to) {
        final double[] subSamples = new double[to - from + 1];
        System.arraycopy(this.getSamples(), from, subSamples, 0, to - from + 1);
        return subSamples;
    }
    
    /** getSampleMapping, as the viewer's curve samplers name it. */
    public Grid2D getQuantity(CurveProvider domain) {
        return getSampleMapping(domain);
    }

    /**
     * Depths are passed on in metres: a depth curve in any other unit is copied into a
     * DerivedLogCurve and converted first. The depths and this curve's own values then go to
     * DoubleArraySample1D together with the provider.
     */
    @Override
    public Grid2D getSampleMapping(CurveProvider curveProvider) {
        LogCurve base = this.getSourceCurve();
        if (!base.getUnit().equals(SI.METER)) {
            base = new DerivedLogCurve(base);
            base.convertTo(SI.METER);
        }
        return DoubleArraySample1D.fromSamples(AbstractSampleRange.ofDoubles(MeterUnitB.DEPTH, base.toArray()), curveProvider, this.values);
    }
    
    /**
     * Returns this curve when the unit already matches; otherwise it returns a copy converted to
     * sampleUnit that keeps the same depth curve.
     */
    public LogCurve withUnit(Unit sampleUnit) {
        if (this.unit.equals(sampleUnit)) {
            return this;
        }
        final LogCurve ret = new LogCurve(this);
        ret.convertTo(sampleUnit);
        return ret;
    }
    
    @Override
    public void removeListener(Visitable visitable) {
        this.removeListener((Refreshable)visitable);
    }
    
    @Override
    public void addListener(Visitable visitable) {
        this.addListener((Refreshable)visitable);
    }
    
    /**
     * A single-character input has that character XORed with 0x15 before unscramble applies its
     * positional key; longer input passes through unchanged.
     */
    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 0x15);
        }
        return chars;
    }
    
    // Removes the positional XOR mask from an encoded string constant.
    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 80;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 91;
                break;
            default:
                key = 21;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        serialVersionUID = 1L;
    }
    
    public static int loopBreak;
    private static String[] strings;
    
    static {
        // Built once at class load and indexed by setSourceCurve, toString, the constructor taking
        // a UniformSampleCurve and getDataSet.
        strings = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")) };
    }
}
