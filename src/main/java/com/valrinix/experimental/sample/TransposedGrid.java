/*
 * A 2D view of one fixed last index of the owner's volume. A read at row and column asks for (row,
 * col, index), so the view holds that third coordinate constant.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class TransposedGrid extends AbstractGrid2 {
    final int index;
    final FunctionEvaluator owner;

    TransposedGrid(final FunctionEvaluator owner, final Series rowMap, final Series colMap, final CurveProvider domain, final int index) {
        super(rowMap, colMap, domain);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public float floatAt(final int row, final int col) {
        return owner.volume.valueAt(row, col, index);
    }

    @Override
    public double doubleAt(final int row, final int col) {
        return owner.volume.doubleValueAt(row, col, index);
    }
}
