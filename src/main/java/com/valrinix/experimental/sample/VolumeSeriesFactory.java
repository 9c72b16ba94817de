/*
 * Series whose element at each index is a new DelegatingGrid over the grid's second and third axes
 * at that index.
 */
package com.valrinix.experimental.sample;

/**
 * The series of <code>SliceX</code> objects indexed by second index.
 *
 */
class VolumeSeriesFactory extends AbstractSamples {

    final AbstractGrid grid;

    VolumeSeriesFactory(AbstractGrid grid, SampledAxis rowIndex ){
        super(rowIndex);
        this.grid = grid;
    }

    @Override
    public DataVolume get(int index ) {
        // A fresh view is made on each call; nothing is cached.
        return new DelegatingGrid(this,grid.secondAxis,grid.thirdAxis, AbstractGrid.getConfig(grid), index);
    }
}
