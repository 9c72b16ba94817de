/*
 * A 2D view of one fixed middle index of the owner's three-index grid. A read at row and column
 * asks the owner's grid for (row, index, col), so that index stays constant across the view.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class SlicedGrid extends AbstractGrid2 {
    final int index;
    final LinearSeriesFactory owner;

    SlicedGrid(final LinearSeriesFactory owner,final Series rowMap, final Series colMap, final CurveProvider domain, final int index) {
        super(rowMap, colMap, domain);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public float floatAt(final int row, final int col) {
        return owner.grid.valueAt(row, index,  col);
    }

    @Override
    public double doubleAt(final int row, final int col) {
        return owner.grid.doubleValueAt(row, index, col);
    }
}
