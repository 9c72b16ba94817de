/*
 * Lazy values over a flat index: index i is read from the pair grid at (i / columns, i % columns),
 * so with 4 columns index 9 reads (2, 1).
 */
package com.valrinix.experimental.sample;

class IndexedValues extends LazyMap2 {

    final int columns;
    final PairGrid grid;

    IndexedValues(PairGrid pairgrid, int i, int j) {
        super(i);
        grid = pairgrid;
        columns = j;
    }

    @Override
    public Object compute(int i) {
        return grid.valueAt3(i / columns, i % columns);
    }
}
