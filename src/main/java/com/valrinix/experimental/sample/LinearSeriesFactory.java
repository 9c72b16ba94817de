package com.valrinix.experimental.sample;

/**
 * The listing series of <code>SliceY</code> objects indexed by first grid index.
 *
 */
class LinearSeriesFactory extends AbstractSamples {

    final AbstractGrid grid;

    LinearSeriesFactory( AbstractGrid grid, SampledAxis rowIndex ) {
        super(rowIndex);
        this.grid = grid;
    }

    @Override
    public DataVolume get( int index ) {
        return new SlicedGrid( this,grid.firstAxis,grid.thirdAxis, AbstractGrid.getLocator(grid),index);
    }
}
