/*
 * Base for 2-D grids whose values come from double reads. Float access, both single and bulk, is
 * derived by narrowing the double values, so a subclass only has to supply the double side
 * inherited from AbstractGrid2. Sub-windows are served as PagedBlock views over this grid, except
 * when the window is the whole grid.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.vector.VectorMath;

public abstract class AbstractDenseGrid extends AbstractGrid2 {
    public AbstractDenseGrid(Series rowAxis, Series colAxis, CurveProvider coords) {
        super(rowAxis, colAxis, coords);
    }

    /**
     * Copies only the row axis, column axis and coordinates of other; none of its values are read
     * here.
     */
    public AbstractDenseGrid(DataVolume other) {
        super(other.getRowAxis(), other.getColumnAxis(), other.getCoordinates());
    }

    @Override
    public float getFloat(int i, int j) {
        // This is a narrowing cast. NaN stays NaN, magnitudes beyond float range become
        // infinities, and precision drops to float.
        return (float) this.getDouble(i, j);
    }
    @Override
    public float[][] getFloatValues() {
        double[][] values = this.getDoubleValues();
        float[][] result = new float[values.length][];
        // Converts the grid row by row. If AbstractGrid.breakFlag becomes nonzero the loop stops,
        // and the remaining rows stay null.
        for (int i = 0; i < result.length; i++) {
            result[i] = VectorMath.toFloats(values[i]);

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return result;
    }    @Override
    public DataVolume getTransposed() {
        return DoubleGrid.wrapOrCopy(this);
    }    @Override
    public DataVolume subGrid(int offsetLine, int offsetTrace, int lineCount, int traceCount) {
        // A request that covers the full grid returns this grid itself rather than a view. For
        // example, offsets 0, 0 with counts equal to getRowCount() and getColumnCount().
        if (offsetLine == 0 && offsetTrace == 0 && lineCount == this.getRowCount() && traceCount == this.getColumnCount()) {
            return this;
        }
        return new PagedBlock(this, this, offsetLine, offsetTrace, lineCount, traceCount);
    }
}
