package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.Sampler3d;

/** Visits the cells of one layer of a {@link SparseGrid}, handing them to a 3D sampler with the layer index first. */
class LayerVisitor implements FloatSink {
    final SparseGrid grid;
    final Sampler3d fun;
    final int layer;

    LayerVisitor(SparseGrid grid, Sampler3d fun, int layer) {
        this.grid = grid;
        this.fun = fun;
        this.layer = layer;
    }

    @Override
    public void accept(int row, int col, float value) {
        // The layer goes first, then the row and column of the cell.
        fun.sample(layer, row, col, value);
    }
}
