package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.util.math.DoubleVector;

public interface Grid2D extends RangeProvider, DoubleVector {
    SampledAxis getBase();
    int size();
    boolean isEmpty();
    boolean isValid(int index);

    float getFloat(int index);
    double getDouble(int index);
    Range2 getStorage();
    Grid2D copy();

    float[] getFloatValues();
    float[] getRowFloats(int row, int count);

    double[] getDoubleValues();
    double[] getRowDoubles(int row, int count);

    Grid2D subGrid(int offset, int length);
    Grid2D scaleGrid(float a, float b);
    Grid2D offsetGrid(float a, float b);

    // the sequence of values as DoubleVector reads it

    default double get(int i) { return getDouble(i); }

    default int getLength() { return size(); }

    default int getRowCount() { return size(); }

    default float[] getFloatData() { return getFloatValues(); }

    /** The part within [min, max] of the axis: see clamp. */
    default Grid2D slice(float min, float max) { return clamp(min, max); }

    default double getValue(int i) { return getDouble(i); }

    default float getFloatAt(int i) { return getFloat(i); }

    default double[] toArray() { return getDoubleValues(); }

    default float[] toFloatArray() { return getFloatValues(); }

    // the axis, values and units under the names callers read them by

    default SampledAxis getAxis() { return getBase(); }
    /** The domain of the sample axis, as the well curve painters name it. */
    default CurveProvider getAxisType() { return getBase().getDomain(); }

    /** The extent of the values (getStorage: their least and greatest). */
    default GridBounds getBounds() { return new GridBounds(getStorage(), getBase()); }

    default float[] getValues() { return getFloatValues(); }

    default float[] getFloatArray() { return getFloatValues(); }

    default float[] getData() { return getFloatValues(); }

    default float[] getFloats() { return getFloatValues(); }

    default CurveProvider getRange() { return getCodomain(); }

    default float[] getFloats(int offset, int count) { return getRowFloats(offset, count); }

    default CurveProvider getUnit() { return getDomain(); }

    /** The trace's domain as the key its collections index it by (a located trace's NullNode). */
    default CurveProvider getKey() { return getDomain(); }

    default float valueAt(int index) { return getFloat(index); }

    default double[] toDoubleArray() { return getDoubleValues(); }

    default double[] getDoubles(int offset, int count) { return getRowDoubles(offset, count); }

    default SampledAxis getSamples() { return getBase(); }

    default CurveProvider getCurves() { return getCodomain(); }
    /** getCurves, as the brick renderer names it. */
    default CurveProvider getUnits() { return getCurves(); }

    default CurveProvider getAxes() { return getCodomain(); }

    default CurveProvider getValueType() { return getCodomain(); }

    default float[] getScale() { return getFloatValues(); }

    default CurveProvider getValueDomain() { return getCodomain(); }

    /** getCodomain, as the trace renderer copies a resampled trace's value unit. */
    default CurveProvider getAttributes() { return getCodomain(); }

    /** The domain of the values (TraceData's name). */
    default CurveProvider getMetadata() { return getCodomain(); }

    /** The values of length samples from start on (TraceData's name). */
    default float[] getSamples(int start, int length) { return getRowFloats(start, length); }

    default double getAxisValue(int i) { return getBase().getDoubleValue(i); }
    /** The part of the grid whose axis positions lie within [min, max]; null if none does. */
    default Grid2D clamp(float min, float max) {
        int from = Math.max(0, getBase().ceilIndexFloat(min)), to = Math.min(size() - 1, getBase().floorIndexFloat(max));
        return to < from ? null : subGrid(from, to - from + 1);
    }

    default float getAxisFloat(int i) { return getBase().getFloatValue(i); }

    /** The values at count samples spanning the axis (its start to its end), each from the nearest sample; NaN outside. */
    default Grid2D rebaseTo(Series span, int count) {
        Series axis = Axis2.create(span.getDomain(), span.getStart(), span.getEnd(), count);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            int k = (int) Math.round(getBase().normalizeDouble(axis.valueAt(i)));
            values[i] = k >= 0 && k < size() ? getFloat(k) : Float.NaN;
        }
        return FloatSeries.fromValues(axis, getCodomain(), values);
    }
}
