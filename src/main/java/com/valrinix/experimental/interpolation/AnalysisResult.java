/*
 * Presents a rectangle function as a 2-D grid by evaluating it at the coordinates of the row and
 * column axes. Nothing is stored, so every cell read maps its two indexes to axis coordinates and
 * evaluates header anew.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.Series;

class AnalysisResult extends AbstractGrid2 {
    final AbstractRectangleFunction header;

    AnalysisResult(AbstractRectangleFunction header, Series row, Series column, CurveProvider meta) {
        super(row, column, meta);
        this.header = header;
    }

    @Override
    public double getDouble(int row, int column) {
        return this.header.valueAt(this.rowAxis.coordinateAt(row), this.colAxis.coordinateAt(column));
    }

    @Override
    public float getFloat(int row, int column) {
        // The float path reads the axis coordinates as floats and uses the float valueAt overload,
        // so it can differ slightly from getDouble for the same cell.
        return this.header.valueAt(this.rowAxis.getFloat(row), this.colAxis.getFloat(column));
    }
}
