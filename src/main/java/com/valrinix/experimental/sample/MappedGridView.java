/*
 * Grid of float values whose blocks are built on demand from the object cells of a cached grid,
 * each cell turned into a number by a converter. The tiling passed in fixes the block size.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.ValueConverter;
import com.valrinix.experimental.seismic.VolumeGrid;

/**
 * Grid blocks of floating point values converted from the cells of a cached grid.
 *
 */
class MappedGridView extends FloatArrayCache {

    final ValueConverter converter;

    final CachedGrid cachedGrid;

    MappedGridView( CachedGrid grid, Series rowAxis, Series colAxis, CurveProvider domain, VolumeGrid tiling, ValueConverter converter ) {
        super( rowAxis, colAxis, domain, tiling );
        this.converter = converter;
        this.cachedGrid = grid;
    }

    @Override
    protected float[] buildBlock( int blockRow, int blockCol ) {
        int debug = AbstractGrid.breakFlag;
        Object[] cellValues = cachedGrid.getCellValues(blockRow, blockCol);
        // The block is sized from the tiling's width and height, not from the number of cell
        // values.
        float[] block = new float[seismicData.getBlockWidth() * seismicData.getBlockHeight()];
        for (int i = 0; i < cellValues.length; i++) {
            Object colors = cellValues[i];
            // Null cells become NaN; any slots past the last cell value keep Java's default 0.
            block[i] = colors==null ? Float.NaN : converter.toFloat(colors);
            if( debug != 0 ) break;
        }
        return block;
    }
}
