/*
 * An OffsetGrid window from i0, j0 to i1, j1 that materializes through DoubleGrid.wrapOrCopy
 * applied to itself.
 */
package com.valrinix.experimental.sample;

class PagedBlock extends OffsetGrid {
    final AbstractDenseGrid owner;
    
    PagedBlock(AbstractDenseGrid owner, DataVolume grid, int i0, int j0, int i1, int j1) {
        super(grid, i0, j0, i1, j1);
        this.owner = owner;
    }

    @Override
    public DataVolume materialize() {
        return DoubleGrid.wrapOrCopy((DataVolume) this);
    } 
}
