/*
 * An OffsetGrid window whose materialize returns the window itself. The field grid holds the
 * owning DoubleGrid, not the volume passed to super.
 */
package com.valrinix.experimental.sample;

class PagedTrace extends OffsetGrid {
    final DoubleGrid grid;
    
    PagedTrace(DoubleGrid owner, DataVolume grid, int i0, int j0, int i1, int j1) {
        super(grid, i0, j0, i1, j1);
        this.grid = owner;
    }

    @Override
    public DataVolume materialize() {
        return this;
    }
    
}
