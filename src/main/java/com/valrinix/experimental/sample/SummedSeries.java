/*
 * Cumulative series over a grid stack: the value at position i is the sum of the stack's slices 0
 * through lastIndex at i. Null slices are skipped, and the sum is recomputed on every call.
 * Geometry comes from the grid passed to the constructor.
 */
package com.valrinix.experimental.sample;

class SummedSeries extends AbstractSeries3 {
    final int lastIndex;
    final GridStack stack;

    SummedSeries(GridStack gridStack, Grid2D geometry, int i) {
        super(geometry);
        this.stack = gridStack;
        this.lastIndex = i;
    }

    @Override
    public float getFloat(int i) {
        int breakFlag = AbstractGrid.breakFlag;
        float f = 0.0f;
        // The bound is inclusive: with lastIndex 2 and slices a, null, c, the result is a(i) +
        // c(i); if every slice in range is null, the result is 0.
        for (int i2 = 0; i2 <= this.lastIndex; i2++) {
            if (GridStack.slicesOf(this.stack)[i2] != null) {
                f += GridStack.slicesOf(this.stack)[i2].getFloat(i);
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return f;
    }

    @Override
    public double getDouble(int i) {
        int breakFlag = AbstractGrid.breakFlag;
        // This path sums in double precision, so its results can differ slightly from getFloat,
        // which accumulates in float.
        double d = 0.0;
        for (int i2 = 0; i2 <= this.lastIndex; i2++) {
            if (GridStack.slicesOf(this.stack)[i2] != null) {
                d += GridStack.slicesOf(this.stack)[i2].getDouble(i);
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return d;
    }
}
