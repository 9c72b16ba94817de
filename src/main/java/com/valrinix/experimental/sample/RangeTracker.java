/*
 * Widens a bounding box as cells are reported, ignoring their values. bounds is updated in place
 * as {minRow, maxRow, minCol, maxCol} and stays shared with the caller.
 */
package com.valrinix.experimental.sample;

class RangeTracker implements FloatSink {
    final int[] bounds;
    final AbstractGrid2 grid;
    
    RangeTracker(AbstractGrid2 grid, int[] bounds) {
        this.grid = grid;
        this.bounds = bounds;
    }

    /**
     * Seeded with {5, 5, 5, 5}, a cell at (2, 9) leaves {2, 5, 5, 9}.
     */
    @Override
    public void accept(int i, int j, float v) {
        if (i < bounds[0]) {
            bounds[0] = i;
        }

        if (i > bounds[1]) {
            bounds[1] = i;
        }

        if (j < bounds[2]) {
            bounds[2] = j;
        }

        if (j > bounds[3]) {
            bounds[3] = j;
        }
    }
}
