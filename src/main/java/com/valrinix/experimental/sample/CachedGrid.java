/*
 * Serves a 2D sample grid whose values are computed one tile at a time by a subclass and kept in a
 * reference cache. valueAt maps a row and column to tile coordinates through the indexer, fetches
 * that tile's value array, and returns the element at the cell's index within it. A computed tile
 * is reused for as long as its entry stays in the cache.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.ReferenceCache;
import com.valrinix.experimental.interpolation.ValueConverter;
import com.valrinix.experimental.seismic.VolumeGrid;

import fj.F;
import fj.data.Option;

public abstract class CachedGrid extends AbstractSample2D {
    protected final VolumeGrid indexer;

    public CachedGrid(final Series rowAxis, final Series colAxis, final VolumeGrid indexer) {
        super(rowAxis, colAxis);
        // The step is adjusted once here, so every tile and cell lookup uses the same indexer, and
        // getIndexer returns that one too.
        this.indexer = indexer.withUnitStep();
        this.cache = new ReferenceCache();
    }

    private final ReferenceCache cache;

    @Override
    public Object valueAt(final int row, final int col) {
        final Object[] cell = getCellValues(indexer.tileX(row), indexer.tileY(col));
        return cell[indexer.cellIndex(row, col)];
    }

    protected Object[] getCellValues(final int tx, final int ty) {
        // The third key argument is fixed at 0, so tiles are keyed by tx and ty alone.
        final int cellKey = indexer.cellKey(tx,ty,0);
        Option<Object[]> values = (Option<Object[]>) cache.get(cellKey);
        // A null from the cache means the tile has no entry. An entry holding Option.none marks a
        // tile whose computeCell returned null, so that tile is not computed again.
        if (values == null) {
            values = Option.fromNull(computeCell(tx,ty));
            cache.put(cellKey, values);
        }
        return values.orSome((Object[])null);
    }

    protected abstract Object[] computeCell(final int tx, final int ty);

    @Override
    public SeriesSource mapValues(final F transformation) {
        return new MappedArrayGrid(this, rowAxis, colAxis, indexer, transformation);
    }

    @Override
    public DataVolume transform(final ValueConverter converter) {
        return new MappedGridView(this, rowAxis, colAxis, converter.getDomain(), indexer, converter);
    }

    public VolumeGrid getIndexer() {
        return indexer;
    }
}
