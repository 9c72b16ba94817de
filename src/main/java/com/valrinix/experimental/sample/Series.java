package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.Transformation;

public interface Series<T> extends SampledAxis, SliceSpec {
    int intValue();
    float floatValue();
    double doubleValue();

    Series slice(int from, int to);
    Series rescale(double start, double step);
    Series offset(double delta, double factor);
    Series multiply(Series other);
    Series transform(Transformation t);

    LinearAxis getLayout();
    boolean matches(Series other);

    Range2 getStorage();

    Series fill(final float value);

    CurveProvider getCoordinateSystem();

    double getStep();

    /** The step as a whole number of bins (an inline or crossline increment). */
    default int getBinSize() { return (int) Math.round(getStep()); }

    /** The step, as the sample interval of a trace axis. */
    default double getInterval() { return getStep(); }

    double valueAt(int i);

    /** The position of sample i (GatherSampleView picks its gathers at these). */
    default float getRangeAt(int i) { return (float) valueAt(i); }

    /** The tick label of sample i: its value with the decimals the step needs. */
    default String labelAt(int i) { return com.valrinix.viz.AxisScale.formatTick(valueAt(i), getFloatStep()); }

    double doubleAt(int i);

    float floatAt(int i);

    float floatValueAt(int i);

    int roundedValue(int i);

    double getStepDouble();

    int getStepInt();

    int getStartInt();

    int getEndInt();

    int getMinInt();

    double getCoordinate(int i);

    double coordAt(int i);

    double getMin();
    /** getMin and getMax, as the brick renderer names them. */
    default double getLowerBound() { return getMin(); }
    default double getUpperBound() { return getMax(); }

    double getMax();

    double getMinimum();

    double getMaximum();

    double getSpacing();

    double getDoubleStep();

    int indexIfInside(float value);

    int getMaxInt();

    boolean containsInt(int value);

    /** Whether value is one of the samples (as containsInt). */
    default boolean matches(int value) { return containsInt(value); }

    /** The sample at index, rounded (as roundedValue). */
    default int getSampleAt(int index) { return roundedValue(index); }

    /** The sample values in order. */
    default double[] asArray() {
        final double[] values = new double[size()];
        for (int i = 0; i < values.length; i++) values[i] = doubleAt(i);
        return values;
    }

    default int sampleIndex(int index) { return roundedValue(index); }

    /** The samples from min to max; null if none lies between. */
    default Series slice(double min, double max) {
        int first = ceilIndexDouble(min), last = floorIndexDouble(max);
        return first < 0 || last < first ? null : slice(first, last - first + 1);
    }

    /** The lowest and highest sample value, as the brick renderer clips to them and the volume editor describes them. */
    default float getMinIndex() { return (float) Math.min(getStart(), getEnd()); }

    default float getMaxIndex() { return (float) Math.max(getStart(), getEnd()); }

    /** The first sample value (getStart). */
    default double getStartValue() { return getStart(); }

    /** The index of a value (indexOfFloat). */
    default int findIndex(float value) { return indexOfFloat(value); }

    /** The value at an index (valueAt). */
    default double positionAt(int index) { return valueAt(index); }

    boolean contains(double value);

    /** The first value. */
    double getFirst();

    default double getFirstValue() { return getFirst(); }

    default float firstValue() { return (float) getFirst(); }

    /** Callers name size also getDimensionCount, and the first two values getFirstStep and getSecondStep. */
    default int getDimensionCount() { return size(); }

    default float getFirstStep() { return floatValueAt(0); }

    default float getSecondStep() { return floatValueAt(1); }

    /** The last value of the series. */
    default double getLast() { return valueAt(size() - 1); }

    default float getStep4() { return getFloatStep(); }

    // values and positions under the names callers use

    default double getValue(int i) { return valueAt(i); }

    default double getDoubleValue(int i) { return valueAt(i); }

    default float getFloatValue(int i) { return floatValueAt(i); }

    default float floatCoordinateAt(int i) { return floatValueAt(i); }

    /** The fractional index of a value: (value - start) / step. */
    default double toIndex(double value) { return normalizeDouble(value); }

    default float toIndex(float value) { return normalizeFloat(value); }

    @Override
    double coordinateAt(int i);

    /** The kind of the axis: its coordinate system. */
    default CurveProvider getKind() { return getCoordinateSystem(); }

    /** The kind of the axis (its coordinate system), under the name the processes read it by. */
    default CurveProvider getDimension() { return getKind(); }

    /** The domain the series is sampled along (getKind), as maps of axes key it by. */
    default CurveProvider getName() { return getKind(); }
    /** getKind, as maps of sample ranges (SampleMapFunction) key the series by. */
    default CurveProvider getKey() { return getKind(); }

    /** The extent of the series: its end less its start. */
    default double getWidth() { return getEnd() - getStart(); }

    default CurveProvider getCurve() { return getKind(); }

    default CurveProvider getCurveProvider() { return getKind(); }

    default CurveProvider getType() { return getKind(); }

    /** The axis's value range, as the products' statistics maps read it. */
    default com.valrinix.util.DoubleRange getStats() { return getRange(); }

    default com.valrinix.util.Range2 asRange() { return new com.valrinix.util.Range2(getMinValue(), getMaxValue()); }


    default double getEndValue() { return getEnd(); }

    default double getStepValue() { return getStep(); }

    default double getSampleSpacing() { return getStep(); }

    /** The index of the last value at or before value, and of the first at or after it. */
    default int indexAtOrBefore(float value) { return floorIndexFloat(value); }

    default int indexAtOrAfter(float value) { return ceilIndexFloat(value); }

    /** The value at index i, as the surfaces place their nodes by it. */
    default double getPosition(int i) { return positionAt(i); }

    /** The values as whole numbers (offsets, angles). */
    default int[] getValues() { return toIntArray(); }

    default float sampleAt(int i) { return floatValueAt(i); }

    default float valueAtIndex(int i) { return floatValueAt(i); }

    /** The part of the series from an index, of a number of samples. */
    default Series subRange(int start, int count) { return slice(start, count); }

    default CurveProvider getAxisType() { return getCoordinateSystem(); }

    default float getMinFloat() { return getFloatMin(); }

    default float getMaxFloat() { return getFloatMax(); }

    /** The index of the last sample at or below the value (a window's first index). */
    default int lowerIndex(double value) { return floorIndexDouble(value); }

    /** The index of the first sample at or above the value (a window's last index). */
    default int upperIndex(double value) { return ceilIndexDouble(value); }

    default int floorIndex(float value) { return floorIndexFloat(value); }

    default int floorIndex(double value) { return floorIndexDouble(value); }

    default int ceilIndex(double value) { return ceilIndexDouble(value); }

    default int roundIndex(float value) { return roundIndexFloat(value); }

    default int nearestIndex(float value) { return roundIndexFloat(value); }

    default int nearestIndex(double value) { return roundIndexDoubleAlt(value); }

    default int indexAt(float value) { return indexOfFloat(value); }

    default int indexAt(double value) { return indexOfMinDouble(value); }

    /** With a sample position (an int), the sample's value as an int, as GridWriter and CachedVolume2DLine read it
     *  (without this they widened to indexAt(float), the index of a value). */
    default int indexAt(int i) { return roundedValue(i); }

    /**
     * The snap onto this axis: a value goes to its nearest sample, within the axis. An axis of the same step
     * that spans this one, transformed by it, spans this one (TraceMatch re-bases a trace so).
     */
    default Transformation getTransform() {
        final Series axis = this;
        return new com.valrinix.experimental.interpolation.Function1D(getCoordinateSystem(), getCoordinateSystem()) {
            public double apply(double v) {
                return axis.valueAt(Math.max(0, Math.min(axis.size() - 1, (int) Math.round(axis.normalizeDouble(v)))));
            }

            public boolean isIdentity() { return false; }
        };
    }

    /** valueAt, as the gather lines name the position of a trace. */
    default double samplePosition(int i) { return valueAt(i); }
}
