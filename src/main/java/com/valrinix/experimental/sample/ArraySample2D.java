package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A grid of values held in an array: values[i][j] at row i of the row axis and column j of the column
 * axis, NaN where there is none; the values are in the coordinate system given.
 */
public class ArraySample2D extends AbstractGrid2 {

    protected final float[][] values;

    public ArraySample2D(Series rows, Series columns, CurveProvider cs, float[][] values) {
        super(rows, columns, cs);
        // The array is kept as given, not copied, so later writes to it show through this grid.
        this.values = values;
    }

    public static ArraySample2D create(Series rows, Series columns, CurveProvider cs, float[][] values) {
        return new ArraySample2D(rows, columns, cs, values);
    }

    public static ArraySample2D of(Series rows, Series columns, CurveProvider cs, float[][] values) {
        return create(rows, columns, cs, values);
    }

    /** The given rows on the axes and in the range of the volume they were read from. */
    public static ArraySample2D of(DataVolume source, float[][] values) {
        // The source's range serves as the coordinate system of the new grid.
        return create(source.getRowAxis(), source.getColumnAxis(), source.getRange(), values);
    }

    public static ArraySample2D fromValues(Series rows, Series columns, CurveProvider cs, float[][] values) {
        return create(rows, columns, cs, values);
    }

    /** A copy of the grid's values, on the same axes. */
    public static ArraySample2D copyOf(DataVolume grid) {
        // Every cell is read once, up front, into an n x m array. Later changes to the grid do not
        // show in the copy.
        int n = grid.getRowCount();
        int m = grid.getColumnCount();
        float[][] copy = new float[n][m];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                copy[i][j] = grid.getFloat(i, j);
            }
        }
        return create(grid.getRowAxis(), grid.getColumnAxis(), grid.getRange(), copy);
    }

    /**
     * The grid held in an array: the values read once into an array grid on the same axes (a grid that is
     * one already stays as it is).
     */
    public static ArraySample2D transpose(DataVolume grid) {
        // An ArraySample2D comes back as the same instance, so the caller shares its array. Any
        // other grid is copied.
        return grid instanceof ArraySample2D ? (ArraySample2D) grid : copyOf(grid);
    }

    /** Callers name transpose also wrap. */
    public static ArraySample2D wrap(DataVolume grid) {
        return transpose(grid);
    }

    @Override
    public float getFloat(int i, int j) {
        // There is no bounds check here; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return values[i][j];
    }

    @Override
    public double getDouble(int i, int j) {
        // The value is the stored float widened to double.
        return values[i][j];
    }
}
