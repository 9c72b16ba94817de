/*
 * A cached grid whose cells are another cached grid's cells passed through a function. computeCell
 * fetches the source cell and applies mapper to each non-null value, keeping nulls as null. It
 * writes into a new array sized by the indexer's block width times height.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.seismic.VolumeGrid;

import fj.F;

class MappedArrayGrid extends CachedGrid {

    final F mapper;
    final CachedGrid source;

    MappedArrayGrid(CachedGrid cachedgrid, Series series, Series series1, VolumeGrid volumegrid, F f) {
        super(series, series1, volumegrid);
        source = cachedgrid;
        mapper = f;
    }

    @Override
    protected Object[] computeCell(int i, int j) {
        int k = AbstractGrid.breakFlag;
        Object values[] = source.getCellValues(i, j);
        // Slots past the end of the source values stay null.
        Object mapped[] = new Object[indexer.getBlockWidth() * indexer.getBlockHeight()];
        int l = 0;
        do {
            if (l >= values.length) {
                break;
            }
            Object value = values[l];
            mapped[l] = value != null ? mapper.f(value) : null;
            l++;
            if (k != 0) {
                break;
            }
        } while (true);
        return mapped;
    }
}
