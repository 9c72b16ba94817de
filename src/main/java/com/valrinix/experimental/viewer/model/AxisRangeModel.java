/*
 * Models one display axis as a network of observable values. The settable source, range, offset,
 * extent and margin feed derived wrappers (scale, scaledRange, length, count, step, midpoint),
 * each of which recomputes when a source it lists changes. Setters push values through
 * setValueNotify, so listeners of group, rangeChange, scaleChange and the start and end sources
 * hear each change. The conversion methods map data values to pixel positions, using scaledRange's
 * max as the origin and scale as the data units per pixel. Both constructors build the same graph;
 * one seeds it from another model and the other from a CurveProvider.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.P;
import fj.P2;

public class AxisRangeModel {
    public final Property source;
    public final Property auxiliary;
    /** The range of the axis's second scale, as the view settings reader (ViewerModelLoader) restores it. */
    public final Property secondaryRange = new Property(null, (Object) null);
    public final Property shift;
    public final Property range;
    /** range, as the well layer (ViewerLayer) reads the map area it loads. */
    public final Property value;
    public final ValueWrapper minIndex;
    public final ValueWrapper maxIndex;
    public final Property offset;
    public final Property<Double> extent;
    public final Property margin;
    public final ValueWrapper scale;
    public final ValueWrapper scaledRange;
    public final ValueWrapper length;
    public final ValueWrapper count;
    public final ValueWrapper stepHolder;
    public final ValueWrapper midpoint;
    public final Property autoFlag;
    public final Property logFlag;
    /** Fires when the scaled range or offset changes; callers name it also changeSource and changes. */
    public final ChainedObservable group, changeSource, changes;
    /** range and scale, as the curve renderers depend on them. */
    public final ChangeSource rangeChange, scaleChange;
    /** The axis's start (offset) and shown range (scaledRange), as the map's well marker follows them. */
    public final ChangeSource startSource, endSource;
    public static int instanceCount;
    /**
     * Holds the toString format pattern at index 0 and the property names given to logFlag (index
     * 1) and autoFlag (index 2); it is filled by the static block.
     */
    private static String[] names;

    /**
     * Range length divided by n, plus twice the margin. For example, range 0..100 with n = 50 and
     * margin 3 gives 2 + 6 = 8.
     */
    public double getPixelFactor(final double n) {
        return ((Range2)this.range.getValue()).getLength() / n + 2 * this.getMargin();
    }

    /**
     * Lists the step-grid values that lie between pixels v and n. Pixel v becomes a truncated step
     * index and pixel n becomes one index above its truncated index; each index i from start to
     * end gives the data value i × step and that value's pixel position. For example, step 0.5 and
     * indices 4..6 give the values 2.0, 2.5 and 3.0. An empty pair is returned when the end index
     * falls before the start index.
     */
    public P2 sampleRange(final int v, final int n) {
        final int n2 = this.toStepIndex(v);
        final int n3 = this.toStepIndexCeil(n);
        final double doubleValue = Double.valueOf(this.getStep());
        final int max = n3 - n2 + 1;
        if (max <= 0) {
            return P.p(new double[0], new float[0]);
        }
        final double[] array = new double[max];
        final float[] array2 = new float[max];
        for (int i = n2; i <= n3; ++i) {
            array[i - n2] = i * doubleValue;
            array2[i - n2] = (float)this.toScaled(array[i - n2]);
            if (instanceCount != 0) {
                break;
            }
        }
        return P.p((Object)array, (Object)array2);
    }

    public AxisRangeModel() {
        this((CurveProvider) null);
    }

    /**
     * Builds the same graph as the CurveProvider constructor, then copies obj's source, range,
     * offset, margin, extent and both flags; auxiliary and shift stay empty.
     */
    public AxisRangeModel(final AxisRangeModel obj) {
        this.source = new Property();
        this.auxiliary = new Property();
        this.shift = new Property();
        // Each derived wrapper receives its sources when it is constructed, so every source is
        // built before any wrapper that lists it: range before minIndex and scale, and scale
        // before scaledRange, length, count and midpoint.
        this.range = new ValueRangeValidator(this, null, new Range2(0.0, 1.0));
        this.value = this.range;
        this.minIndex = Thunk.defaultOptions().zip4Uncurried(this.source, this.auxiliary, this.shift, this.range, new ConvertedPointFunction(this));
        this.maxIndex = Thunk.defaultOptions().zip3(this.source, this.auxiliary, this.shift, new FallbackSelector(this));
        this.offset = new ValidDoubleSource(this, null, 0.0);
        this.extent = new AmplitudeLimitField(this, null, 1.0);
        this.margin = new Property(null, 0);
        // Scale follows range and extent; scaledRange follows margin, range and scale; length
        // follows scaledRange and scale; count follows offset, scaledRange and scale.
        this.scale = new SignedValueModel(this, new ChangeSource[] { this.range, this.extent });
        this.scaledRange = new OffsetRangeSupplier(this, new ChangeSource[] { this.margin, this.range, this.scale });
        this.length = new RatioValue(this, new ChangeSource[] { this.scaledRange, this.scale });
        this.count = new CountComputation(this, new ChangeSource[] { this.offset, this.scaledRange, this.scale });
        this.stepHolder = Thunk.defaultOptions().zip2(this.minIndex, this.length, new ScaleCalculator(this));
        this.midpoint = new ScaledValueSupplier(this, new ChangeSource[] { this.scale });
        this.autoFlag = new Property(AxisRangeModel.names[2], true);
        this.logFlag = new Property(AxisRangeModel.names[1], true);
        this.group = this.changeSource = this.changes = new ChainedObservable(new ChangeSource[] { this.scaledRange, this.offset });
        this.rangeChange = this.range;
        this.startSource = this.offset;
        this.endSource = this.scaledRange;
        this.scaleChange = this.scale;
        // The copies use setValueNotify, so the derived values recompute from obj's settings
        // rather than keeping the defaults.
        this.source.setValueNotify(obj.source.getValue());
        this.range.setValueNotify(obj.range.getValue());
        this.offset.setValueNotify(obj.offset.getValue());
        this.margin.setValueNotify(obj.margin.getValue());
        this.extent.setValueNotify(obj.extent.getValue());
        this.autoFlag.setValueNotify(obj.autoFlag.getValue());
        this.logFlag.setValueNotify(obj.logFlag.getValue());
        if (instanceCount != 0) {
            int counter3 = Memento.counter;
            ++counter3;
            Memento.counter = counter3;
        }
    }

    /**
     * Only source is set here; range, offset, extent and margin keep the initial values passed to
     * their properties (0..1, 0.0, 1.0 and 0).
     */
    public AxisRangeModel(final CurveProvider curveProvider) {
        this.source = new Property();
        this.auxiliary = new Property();
        this.shift = new Property();
        this.range = new ValueRangeValidator(this, null, new Range2(0.0, 1.0));
        this.value = this.range;
        this.minIndex = Thunk.defaultOptions().zip4Uncurried(this.source, this.auxiliary, this.shift, this.range, new ConvertedPointFunction(this));
        this.maxIndex = Thunk.defaultOptions().zip3(this.source, this.auxiliary, this.shift, new FallbackSelector(this));
        this.offset = new ValidDoubleSource(this, null, 0.0);
        this.extent = new AmplitudeLimitField(this, null, 1.0);
        this.margin = new Property(null, 0);
        this.scale = new SignedValueModel(this, new ChangeSource[] { this.range, this.extent });
        this.scaledRange = new OffsetRangeSupplier(this, new ChangeSource[] { this.margin, this.range, this.scale });
        this.length = new RatioValue(this, new ChangeSource[] { this.scaledRange, this.scale });
        this.count = new CountComputation(this, new ChangeSource[] { this.offset, this.scaledRange, this.scale });
        this.stepHolder = Thunk.defaultOptions().zip2(this.minIndex, this.length, new ScaleCalculator(this));
        this.midpoint = new ScaledValueSupplier(this, new ChangeSource[] { this.scale });
        this.autoFlag = new Property(AxisRangeModel.names[2], true);
        this.logFlag = new Property(AxisRangeModel.names[1], true);
        this.group = this.changeSource = this.changes = new ChainedObservable(new ChangeSource[] { this.scaledRange, this.offset });
        this.rangeChange = this.range;
        this.startSource = this.offset;
        this.endSource = this.scaledRange;
        this.scaleChange = this.scale;
        this.source.setValueNotify(curveProvider);
        if (Memento.counter != 0) {
            instanceCount++;
        }
    }

    /** The axis' samples: its range at its step, along its unit. */
    public com.valrinix.experimental.sample.Axis2 toSeries() {
        final Range2 r = (Range2) this.range.getValue();
        return com.valrinix.experimental.sample.Axis2.ofStep(getUnit(), (float) r.getMin(), (float) r.getMax(), (float) getStep());
    }

    /** Sets the axis' unit (its source). */
    public void setUnit(final CurveProvider unit) {
        this.source.setValue(unit);
    }

    /** A source value as shown on this axis: converted to the display unit and shifted, as minIndex converts the range. */
    public double map(final double v) {
        // A one-point range v..v is run through the same conversion function as minIndex, and its
        // min is read back.
        return ((Range2) new ConvertedPointFunction(this).f(getSource(), auxiliary.getValue(), shift.getValue(), new Range2(v, v))).getMin();
    }

    /** The axis' unit (getSource). */
    public CurveProvider getUnit() {
        return getSource();
    }

    public CurveProvider getSource() {
        return (CurveProvider)this.source.getValue();
    }

    public void setSource(final CurveProvider valueNotify) {
        this.source.setValueNotify(valueNotify);
    }

    public boolean isValid() {
        return ((Range2)this.range.getValue()).isValid();
    }

    public int getLength() {
        return (int)this.length.getValue();
    }

    public void setLength(final int n) {
        // Changes the extent so the range spans n pixels: extent becomes range length / (n − 2 ×
        // margin). For example, range 0..100 with margin 5 and n = 110 gives 100 / 100 = 1.0.
        // Nothing is set when n already equals the current length.
        if (n != this.getLength()) {
            this.setMax((this.getMax() - this.getMin()) / (n - 2 * this.getMargin()));
        }
    }

    /** The length in pixels the range takes at its scale, margins included (the status bar is sized to it). */
    public int getPreferredWidth() {
        return getLength();
    }

    /** Shortens the axis by n pixels, keeping its range. */
    public void reduceBy(final int n) {
        setLength(getLength() - n);
    }

    public int getCount() {
        return (int)this.count.getValue();
    }

    public void setCount(final int n) {
        // Moves the offset so the count becomes n: offset = getScaledMin + n × scale. Nothing is
        // set when the count already equals n.
        if (n != this.getCount()) {
            this.setOffset(this.getScaledMin() + n * this.getScale());
        }
    }

    public int getMargin() {
        return (int)this.margin.getValue();
    }

    public void setMargin(final int valueNotify) {
        this.margin.setValueNotify(valueNotify);
    }

    public double getMax() {
        return ((Range2)this.range.getValue()).getMax();
    }

    /** The far end of the range (getMax), as the crosshair's length; 0 while unset. */
    public float getThickness() {
        return range.getValue() == null ? 0 : (float) getMax();
    }

    public double getScaledMin() {
        // Reads scaledRange's max, which is the origin that toScaled measures from; getScaledMax
        // reads its min.
        return ((Range2)this.scaledRange.getValue()).getMax();
    }

    /** getMin and getMax, as the survey grid overlay (GridLayer) names them. */
    public double getStart() {
        return getMin();
    }

    public double getEnd() {
        return getMax();
    }

    public double getMin() {
        return ((Range2)this.range.getValue()).getMin();
    }

    public double getScaledMax() {
        return ((Range2)this.scaledRange.getValue()).getMin();
    }

    public double getOffset() {
        return (double)this.offset.getValue();
    }

    public void setOffset(final double valueNotify) {
        this.offset.setValueNotify(valueNotify);
    }

    public double getScale() {
        return (double)this.scale.getValue();
    }

    /** The data units one pixel spans (getScale). */
    public double getPixelScale() {
        return getScale();
    }

    public double getInverseScale() {
        return 1.0 / this.getScale();
    }

    public void setStore(final ObservableValue store) {
        this.range.bind(store);
    }

    /**
     * An empty range is widened by one unit, so setRange(5, 5) stores 5..6.
     */
    public void setRange(final double a, double a2) {
        if (a2 == a) {
            ++a2;
        }
        this.range.setValueNotify(new Range2(a, a2));
    }

    public void setRangeValue(final Range2 valueNotify) {
        this.range.setValueNotify(valueNotify);
    }

    /**
     * Converts a data value to a pixel position as its distance from getScaledMin in units of
     * scale. For example, scaledMin 100 and scale 2 map the value 110 to pixel 5.
     */
    public double toScaled(final double n) {
        return (n - this.getScaledMin()) / this.getScale();
    }

    public double fromScaled(final double n) {
        // Inverse of toScaled: with the same numbers, pixel 5 gives back 110.
        return n * this.getScale() + this.getScaledMin();
    }

    public float toScaledFloat(final float n) {
        return (float)((n - this.getScaledMin()) / this.getScale());
    }

    public float fromScaledFloat(final float n) {
        return (float)(n * this.getScale() + this.getScaledMin());
    }

    public int toIndex(final double n) {
        // Rounds the pixel position to the nearest whole pixel; halves round up, as Math.round
        // does.
        return (int)Math.round(this.toScaled(n));
    }

    /** The shown start and end (getScaledMin, getScaledMax), as the crossline sections name them. */
    public double getVisibleStart() {
        return getScaledMin();
    }

    public double getVisibleEnd() {
        return getScaledMax();
    }

    /** The lower and upper end of the shown range (getMinScaled, getMaxScaled). */
    public double getDataStart() {
        return getMinScaled();
    }

    public double getDataEnd() {
        return getMaxScaled();
    }

    /** Whether the range runs from high to low. */
    public boolean isFlipped() {
        return ((Range2) this.range.getValue()).isInverted();
    }

    public double getMinScaled() {
        // Orders the two ends of scaledRange, so callers get the low end first whichever way the
        // range runs.
        return Math.min(this.getScaledMin(), this.getScaledMax());
    }

    public double getMaxScaled() {
        return Math.max(this.getScaledMin(), this.getScaledMax());
    }

    public double getMidpoint() {
        return (this.getMax() + this.getMin()) / 2.0;
    }

    /**
     * Sets extent rather than the range's max; extent feeds scale, and through it scaledRange,
     * length and count.
     */
    public void setMax(final double valueNotify) {
        this.extent.setValueNotify(valueNotify);
    }

    /**
     * Zooms by factor n relative to pixel n2. The scale is divided by |n|, and the offset moves by
     * (n2 − count) × (old scale − new scale). A factor below 1 is raised to n3 / length when it
     * falls under that limit, and the call does nothing if the limit exceeds 1; a factor of 0 also
     * does nothing. For example, scale 2, factor 2 and n2 − count = 10 give new scale 1 and an
     * offset increase of 10 × 2 − 10 × 1 = 10.
     */
    public void zoom(final double n, final int n2, final int n3) {
        double abs = Math.abs(n);
        if (abs == 0.0) {
            return;
        }
        if (abs < 1.0) {
            final double minFactor = (double) n3 / this.getLength();
            if (abs < minFactor) {
                if (minFactor > 1.0) {
                    return;
                }
                abs = minFactor;
            }
        }
        final double newScale = this.getScale() / abs;
        final int n4 = n2 - this.getCount();
        final double n6 = n4 * this.getScale() - n4 * newScale;
        this.setOffsetAndMax(this.getOffset() + n6, newScale);
    }

    public void setOffsetAndMax(final double valueNotify, final double valueNotify2) {
        // Extent is set before offset, so the count check that follows sees the new scale; a
        // negative count is then clamped to 0 through setCount.
        this.extent.setValueNotify(valueNotify2);
        this.offset.setValueNotify(valueNotify);
        if (this.getCount() < 0) {
            this.setCount(0);
        }
    }

    public void fitCount(final int length) {
        // Puts the offset at the range max, then rescales the axis so the range spans length
        // pixels.
        this.offset.setValueNotify(this.getMax());
        this.setLength(length);
    }

    public void setZoomFactor(final double n) {
        final double abs = Math.abs(n);
        if (abs == 0.0) {
            return;
        }
        // Sets extent to scale / |n|; a factor of 0 leaves it unchanged.
        this.setMax(this.getScale() / abs);
    }

    public void copyFrom(final AxisRangeModel axisRangeModel) {
        // A null argument resets this axis.
        if (axisRangeModel == null) {
            this.reset();
            if (instanceCount == 0) {
                return;
            }
        }
        // Copies the unit settings first, then the range settings through copyRangeFrom.
        this.source.setValue(axisRangeModel.source);
        this.auxiliary.setValue(axisRangeModel.auxiliary);
        this.shift.setValue(axisRangeModel.shift);
        this.copyRangeFrom(axisRangeModel);
    }

    public void copyRangeFrom(final AxisRangeModel axisRangeModel) {
        if (axisRangeModel == null) {
            this.reset();
            if (instanceCount == 0) {
                return;
            }
        }
        this.range.setValue(axisRangeModel.range);
        this.offset.setValue(axisRangeModel.offset);
        this.margin.setValue(axisRangeModel.margin);
        this.extent.setValue(axisRangeModel.extent);
        this.autoFlag.setValue(axisRangeModel.autoFlag);
        this.logFlag.setValue(axisRangeModel.logFlag);
    }

    public void reset() {
        // Clears source, auxiliary, shift, range, extent, offset, margin and both flags;
        // secondaryRange is left as it is, and the derived wrappers follow from their cleared
        // sources.
        this.source.clear();
        this.auxiliary.clear();
        this.shift.clear();
        this.range.clear();
        this.extent.clear();
        this.offset.clear();
        this.margin.clear();
        this.autoFlag.clear();
        this.logFlag.clear();
    }

    public double getStep() {
        return (double)this.stepHolder.getValue();
    }

    public int toStepIndex(final int n) {
        // Converts pixel n to its data value, divides by the step and truncates toward zero; for
        // example, value 2.7 with step 0.5 gives index 5.
        return (int)(this.fromScaledFloat(n) / this.getStep());
    }

    public int toStepIndexCeil(final int n) {
        // One above the truncated index, so value 2.7 with step 0.5 gives 6, and a value already
        // on the grid such as 3.0 gives 7.
        return (int)(this.fromScaledFloat(n) / this.getStep()) + 1;
    }

    @Override
    public String toString() {
        // Uses the pattern in names[0], filled with source, max, min, length, count and scale in
        // that order.
        return String.format(AxisRangeModel.names[0], this.getSource(), this.getMax(), this.getMin(), this.getLength(), this.getCount(), this.getScale());
    }

    private static char[] stringToChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final int n = 0;
            charArray[n] ^= '\u001e';
        }
        return charArray;
    }

    private static String decodeChars(final char[] array) {
        int length;
        char[] array2;
        int i;
        for (length = (array2 = array).length, i = 0; i < length; ++i) {
            final char[] array3 = array2;
            final int n = i;
            // XORs each char with maskAt(i), whose mask repeats every five positions, and interns
            // the result.
            array3[n] ^= maskAt(i);
        }
        return new String(array2).intern();
    }

    private static char maskAt(final int n) {
        int n2 = 0;
        switch (n % 5) {
            case 0: {
                n2 = 87;
                break;
            }
            case 1: {
                n2 = 63;
                break;
            }
            case 2: {
                n2 = 16;
                break;
            }
            case 3: {
                n2 = 42;
                break;
            }
            default: {
                n2 = 30;
                break;
            }
        }
        return (char) n2;
    }

    static {
        // Runs once when the class loads, before any constructor reads names[1] and names[2].
        names = new String[] { decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")) };
    }
}
