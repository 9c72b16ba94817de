package com.valrinix.experimental.sample;

import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.FloatFunction;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A writable grid of float values over rows x columns, with values in the domain unit. Unset cells hold
 * NaN.
 */
public class GridField extends AbstractGrid2 {

    protected final Series columnAxis;
    protected final CurveProvider unit;
    private final float[] values;
    /**
     * Copy-on-write: a listener added while a value is being reported is not told of that value.
     */
    private final List<CellListener> cellListeners = new CopyOnWriteArrayList<>();
    /** Grids linked with this one (as a converted grid with its source), kept as long as this one. */
    private final List<DataVolume> linked = new CopyOnWriteArrayList<>();

    public GridField(Series rowAxis, Series columnAxis, CurveProvider unit) {
        super(rowAxis, columnAxis, unit);
        this.columnAxis = columnAxis;
        this.unit = unit;
        // Values are stored row-major in one flat array of rows x columns cells.
        this.values = new float[rowAxis.size() * columnAxis.size()];
        // Unset cells read as NaN.
        Arrays.fill(values, Float.NaN);
    }

    /** An empty field over the axes of plane. */
    public GridField(DataVolume plane) {
        this(plane.getRowAxis(), plane.getColumnAxis(), plane.getRange());
    }

    private int index(int i, int j) {
        // Both indices are checked, because a column past the end would otherwise land silently in
        // the next row.
        if (i < 0 || i >= rowAxis.size() || j < 0 || j >= columnAxis.size()) {
            throw new IndexOutOfBoundsException("(" + i + ", " + j + ") outside " + rowAxis.size() + " x " + columnAxis.size());
        }
        // For example, with 3 columns the cell (2, 1) is at 2 * 3 + 1 = 7.
        return i * columnAxis.size() + j;
    }

    @Override
    public float getFloat(int i, int j) {
        return values[index(i, j)];
    }

    @Override
    public double getDouble(int i, int j) {
        return getFloat(i, j);
    }

    public void set(int i, int j, float value) {
        values[index(i, j)] = value;
        // cachedCount is reset to -1 on every write, including NaN writes, before any listener is
        // told.
        cachedCount = -1;
        for (CellListener listener : cellListeners) {
            listener.setValue(i, j, value);
        }
    }

    /** listener is told each value set from now on. */
    public void addCellListener(CellListener listener) {
        cellListeners.add(listener);
    }

    public void setValue(int i, int j, float value) {
        set(i, j, value);
    }

    /**
     * The double value is narrowed to float before it is stored.
     */
    public void setValue(int i, int j, double value) {
        setValue(i, j, (float) value);
    }

    public void addValueListener(DataVolume grid) {
        linked.add(grid);
    }

    /** Copies the defined values of plane (same axes) into this field. */
    public void loadFrom(DataVolume plane) {
        // Only the overlap of the two grids is copied; cells outside it are left as they are.
        int rows = Math.min(rowAxis.size(), plane.getRowCount());
        int cols = Math.min(columnAxis.size(), plane.getColumnCount());
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // An undefined cell in plane leaves this field's value unchanged rather than
                // clearing it. Each copied value notifies the listeners.
                if (plane.isDefined(i, j)) {
                    set(i, j, plane.getFloat(i, j));
                }
            }
        }
    }

    /** A field with every defined value taken through fun, in the unit given. */
    public GridField map(CurveProvider unit, FloatFunction fun) {
        // The new field shares this field's axes, starts all NaN, and has no listeners.
        GridField result = new GridField(rowAxis, columnAxis, unit);
        for (int k = 0; k < values.length; k++) {
            // NaN cells stay NaN and are never passed to fun.
            if (!Float.isNaN(values[k])) {
                result.values[k] = fun.apply(values[k]);
            }
        }
        return result;
    }

    /** Hands every defined value, with its row and column, to sink. */
    public void forEach(FloatSink sink) {
        // With 0 columns the array is empty, so the division below never runs.
        int cols = columnAxis.size();
        for (int k = 0; k < values.length; k++) {
            if (!Float.isNaN(values[k])) {
                // The flat index is split back into a cell. For example, with 3 columns k = 7
                // gives (2, 1).
                sink.accept(k / cols, k % cols, values[k]);
            }
        }
    }

    /** This grid as a volume, as the horizon renderer names it. */
    public DataVolume toVolume() {
        return this;
    }

    public GridField copy() {
        // Values are copied through an identity map. Listeners and linked grids are not carried
        // over.
        return map(unit, new FloatFunction() {
            public float apply(float f) {
                return f;
            }
        });
    }

    /** Least and greatest defined value; empty if none is set. */
    public Range2 getBounds() {
        // Both bounds start as NaN, so the first defined value sets them.
        double min = Double.NaN;
        double max = Double.NaN;
        for (float v : values) {
            if (!Float.isNaN(v)) {
                min = Double.isNaN(min) ? v : Math.min(min, v);
                max = Double.isNaN(max) ? v : Math.max(max, v);
            }
        }
        // With no defined values, the result is Range2.EMPTY.
        return Double.isNaN(min) ? Range2.EMPTY : new Range2(min, max);
    }

    public CurveProvider getUnit() {
        return unit;
    }

    public Series getFirstAxis() {
        return rowAxis;
    }

    public Series getSecondAxis() {
        return columnAxis;
    }

    public Series getXAxis() {
        return rowAxis;
    }

    public Series getYAxis() {
        return columnAxis;
    }

    /** Coordinates along the two axes to cell indices. */
    public AxisSpec getIndexMapping() {
        return TransformFactory2.createTransform(rowAxis, columnAxis);
    }
}
