package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.nd.discrete.CachedCountSource2d;

public interface DataVolume extends CachedCountSource2d {

    public abstract Series getRowAxis();

    public default Series getColumnAxis() { return getColAxis(); }

    /** The rows (getRowView): the traces of a gather cell, as the 4-D sampler reads them. */
    public default SampleView getLabels() { return getRowView(); }

    public abstract int getRowCount();

    public default int getColumnCount() { return getColCount(); }

    public default float getFloat(int i, int j) { return floatAt(i, j); }

    public default double getDouble(int i, int j) { return doubleAt(i, j); }

    public default boolean isDefined(int i, int j) { return isValid(i, j); }

    public abstract Range2 getBounds();

    public abstract Grid2D getRow(int i);

    public abstract Grid2D getColumn(int i);

    public default SampleView getRowView() { return getRowSeries(); }

    public default SampleView getColumnView() { return getColSeries(); }

    public default DataVolume subVolume(int i, int j, int k, int l) { return subGrid(i, j, k, l); }

    public default DataVolume resampleRows(Series2 series2) { return subGridByX(series2); }

    public default DataVolume resampleColumns(Series2 series2) { return subGridByY(series2); }

    public default DataVolume flipRows() { return getTransposed(); }

    public default DataVolume flipColumns() { return getOriginal(); }

    public default float[][] toFloatArray() { return getFloatValues(); }

    public default float[][] subFloatArray(int i, int j, int k, int l) { return getFloatWindow(i, j, k, l); }

    public default double[][] toDoubleArray() { return getDoubleValues(); }

    public default double[][] subDoubleArray(int i, int j, int k, int l) { return getDoubleWindow(i, j, k, l); }

    public default AxisSpec getRowSpec() { return getDomain5(); }

    public default AxisSpec getColumnSpec() { return getIndexDomain(); }

    public default void forEachFloat(FloatSink sink) { forEachIndexedFloat(sink); }

    public default void forEachPoint(PointSink sink) { forEachIndexedDouble(sink); }

    public default float getValue(int i, int j) { return getFloat(i, j); }

    public default float sampleAt(int i, int j) { return getFloat(i, j); }

    /** The counts along the first (sample) and second (trace) index, as sampleAt(sample, trace) reads them. */
    default int sampleCount() { return getRowCount(); }

    default int traceCount() { return getColumnCount(); }

    /** The grid with its values held as floats in an array (an array grid stays as it is). */
    public default DataVolume getFloatVolume() { return ArraySample2D.transpose(this); }

    /** A stand-alone copy of the values over the same axes (as a window onto a grid is made compact). */
    public default DataVolume compact() { return new ArraySample2D(getRowAxis(), getColumnAxis(), getRange(), getFloatValues()); }

    /** Grid size along the rows (first index) and columns (second index). */
    public default int getWidth() { return getRowCount(); }

    public default int getHeight() { return getColumnCount(); }

    /** Sample indices (row, column) to coordinates along the two axes. */
    public default Mapping getMapping() { return TransformFactory2.createInverseTransform(getRowAxis(), getColumnAxis()); }

    /** Coordinates along the two axes to sample indices (the inverse of getMapping; as GridField.getIndexMapping). */
    public default AxisSpec getTransform() { return TransformFactory2.createTransform(getRowAxis(), getColumnAxis()); }

    public default Series getInlineSeries() { return getRowAxis(); }

    public default Series getCrosslineSeries() { return getColumnAxis(); }

    /** Callers name getInlineSeries also getInlineAxis, and getCrosslineSeries also getCrosslineAxis. */
    default Series getInlineAxis() { return getInlineSeries(); }

    default Series getCrosslineAxis() { return getCrosslineSeries(); }


    // The same members under the names the implementers give and callers use. Each pair hands on both ways,
    // so an implementer gives one name of each pair. The values form one ring: getFloat, floatAt, getDouble,
    // doubleAt, valueAt, evaluate and back to getFloat; an implementer gives one of them.

    default Series getColAxis() { return getColumnAxis(); }

    /** The unit (coordinate system) of the inline axis, such as the survey's InlineOption. */
    default CurveProvider getAxisMetadata() { return getInlineAxis().getDimension(); }
    default int getColCount() { return getColumnCount(); }

    default boolean isValid(int i, int j) { return isDefined(i, j); }

    default SampleView getRowSeries() { return getRowView(); }

    default SampleView getColSeries() { return getColumnView(); }

    default DataVolume subGrid(int i, int j, int k, int l) { return subVolume(i, j, k, l); }

    default DataVolume subGridByX(Series2 series2) { return resampleRows(series2); }

    default DataVolume subGridByY(Series2 series2) { return resampleColumns(series2); }

    default float[][] getFloatValues() { return toFloatArray(); }

    /** Callers name toFloatArray also getValues. */
    default float[][] getValues() { return toFloatArray(); }

    default float[][] getFloatWindow(int i, int j, int k, int l) { return subFloatArray(i, j, k, l); }

    default double[][] getDoubleValues() { return toDoubleArray(); }

    default double[][] getDoubleWindow(int i, int j, int k, int l) { return subDoubleArray(i, j, k, l); }

    default DataVolume getTransposed() { return materialize(); }

    default DataVolume materialize() { return flipRows(); }

    default DataVolume getOriginal() { return flipColumns(); }

    default AxisSpec getDomain5() { return getRowSpec(); }

    default AxisSpec getIndexDomain() { return getColumnSpec(); }

    default void forEachIndexedFloat(FloatSink sink) { forEachFloat(sink); }

    default void forEachIndexedDouble(PointSink sink) { forEachPoint(sink); }

    default float floatAt(int i, int j) { return (float) getDouble(i, j); }

    default double doubleAt(int i, int j) { return valueAt(i, j); }

    default double valueAt(int i, int j) { return evaluate(i, j); }

    default float evaluate(int i, int j) { return getFloat(i, j); }

    /** The value at (i, j) as a double, as SampledVolume.valueAtDouble gives a volume's. */
    default double valueAtDouble(int i, int j) { return getDouble(i, j); }

    // axes and values under further names callers use: first = X = rows, second = Y = columns

    default Series getFirstAxis() { return getRowAxis(); }

    default Series getSecondAxis() { return getColumnAxis(); }

    default Series getXAxis() { return getRowAxis(); }
    /** The rows (the traces) as the trace filters (TimeFrequencyDenoiseFilter) walk them. */
    default SampledAxis getAxis() { return getRowAxis(); }

    default Series getYAxis() { return getColumnAxis(); }

    default Series getAxisX() { return getRowAxis(); }

    default Series getAxisY() { return getColumnAxis(); }

    default int colCount() { return getColumnCount(); }


    default int rowCount() { return getRowCount(); }


    default Grid2D trace(int i) { return getTrace(i); }

    /** The coordinate system of the values, as the renderers read it. */
    default CurveProvider getCurve() { return getRange(); }

    /** A stand-alone copy of the values (see compact), under the names the loaders call. */
    default DataVolume duplicate() { return compact(); }

    default DataVolume copyVolume() { return compact(); }

    /** The horizon renderer's names: this volume (asVolume), each value to the sink (forEachFloat), and the
     *  transform from its coordinates to its sample indices (getDomainOffset). */
    default DataVolume asVolume() { return this; }
    default void forEach(FloatSink sink) { forEachFloat(sink); }
    default com.valrinix.experimental.interpolation.AxisSpec getDomainOffset() {
        return com.valrinix.experimental.TransformFactory2.createTransform(getXSeries(), getYSeries());
    }

    default Series getXSeries() { return getRowAxis(); }

    /** The first and last axis of the volume (x and y series), the bounds the horizon renderer maps to its frame. */
    default Series getStart() { return getXSeries(); }

    default Series getEnd() { return getYSeries(); }

    default Series getYSeries() { return getColumnAxis(); }

    default Series getFirstSeries() { return getRowAxis(); }

    default Series getSecondSeries() { return getColumnAxis(); }

    default Series xAxis() { return getRowAxis(); }

    default Series yAxis() { return getColumnAxis(); }

    default Series rowSeries() { return getRowAxis(); }

    default Series columnSeries() { return getColumnAxis(); }

    default Series getColumnSeries() { return getColumnAxis(); }

    /** The coordinate system of the values (Bounded's range), under the names callers use. */
    default CurveProvider getCoordinateSystem() { return getRange(); }

    default CurveProvider getCoordinates() { return getRange(); }

    default CurveProvider curveProvider() { return getRange(); }

    default CurveProvider getUnit() { return getRange(); }

    /** The coordinates along each row's trace (the column axis's domain), where the row functions are defined. */
    default CurveProvider getLineCoordinates() { return getColumnAxis().getDomain(); }

    /** The traces along the rows (the row view), as the interpolating readers take them. */
    default SampleView getSlices() { return getRowView(); }

    default SampleView getView() { return getRowView(); }

    /** The axis the row traces of the view are laid along, as the views' converting sequences take it. */
    default SampledAxis getMode() { return getView().getAxis(); }

    /** The traces along the columns (the column view). */
    default SampleView columnTraces() { return getColumnView(); }

    /** Row i as a trace (a gather's trace at offset index i). */
    default Grid2D getTrace(int i) { return getRow(i); }

    /** The values of the traces (rows), as the gather processes read them. */
    default float[][] getTraces() { return toFloatArray(); }

    default CurveProvider getProvider() { return getRange(); }

    /** The kind of the inline axis: for a survey volume the InlineOption holding its geometry. */
    default CurveProvider getOption() { return getInlineSeries().getKind(); }

    default int getRows() { return getRowCount(); }

    default int getColumns() { return getColumnCount(); }

    default float floatValueAt(int i, int j) { return getFloat(i, j); }

    default double doubleValueAt(int i, int j) { return getDouble(i, j); }

    default float getFloatAt(int i, int j) { return getFloat(i, j); }

    default double getDoubleAt(int i, int j) { return getDouble(i, j); }

    /** A gather's sample axis (its rows are the traces), as GatherProcessor reads it. */
    default Series getSamples() { return getColumnAxis(); }

    /** The blend of the values at one sample of neighbouring traces: their weighted mean. */
    default com.valrinix.experimental.interpolation.ArraySampler getWeights() { return com.valrinix.experimental.interpolation.ScalarMean.INSTANCE; }

    /** The traces (rows) and the axis they lie along (the offsets), as a filter resamples a gather's traces. */
    default SampleView getTraceValues() { return getRowView(); }

    /** The traces (rows) as a grid laid along the row axis, as GatherProcessor interpolates a gather between its rows. */
    default SampleGrid getGrid() { return this::getRowView; }

    default SampledAxis getPositions() { return getMode(); }

}
