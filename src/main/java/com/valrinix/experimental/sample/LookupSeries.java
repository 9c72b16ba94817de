package com.valrinix.experimental.sample;

/**
 * A series of slices corresponding to indices in a grid. Provides series view of columns of a grid as series of rows.
 *
 */
class LookupSeries extends AbstractSamples {

    final RowIndexedSample source;

    LookupSeries( RowIndexedSample source, SampledAxis index ) {
        super(index);
        this.source = source;
    }

    @Override
    public Grid2D get( int index ) {
        return source.getRow(index);
    }
}
