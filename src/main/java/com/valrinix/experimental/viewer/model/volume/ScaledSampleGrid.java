/*
 * Builds a two-dimensional sample grid whose cell values come from a per-cell trace read at a
 * depth that a seismic transform computes. For cell (x, y), the row and column axis values and the
 * stored scale go into the transform. The resulting depth is then looked up in the trace that the
 * value source holds for the same cell.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleGridBase;
import com.valrinix.experimental.seismic.SeismicTransform;

class ScaledSampleGrid extends SampleGridBase {
    final SeismicTransform model;
    final float scale;
    final SeriesSource valueSource;
    final AbstractVolumeProcessor owner;

    ScaledSampleGrid(AbstractVolumeProcessor owner, SliceSpec rows, SliceSpec cols, CurveProvider projection, SeismicTransform model, float scale, SeriesSource valueSource) {
        super(rows, cols, projection);
        this.owner = owner;
        this.model = model;
        this.scale = scale;
        this.valueSource = valueSource;
    }

    @Override
    public float sample(int x, int y) {
        // The rowAxis and colAxis fields come from SampleGridBase, with x indexing rows and y
        // indexing columns. A NaN depth means the transform has no result here, so the cell is NaN
        // and the value source is never consulted.
        float depth = this.model.applyAt(this.rowAxis.valueAt(x), this.colAxis.valueAt(y), this.scale);
        if (Float.isNaN(depth)) {
            return Float.NaN;
        } else {
            Grid2D grid = (Grid2D) this.valueSource.valueAt(x, y);
            // A missing trace also gives NaN. Otherwise the trace becomes a function through the
            // renderer's shared defaultSpec, and that function is evaluated at the depth.
            return grid == null ? Float.NaN : AbstractVolumeRenderer.defaultSpec.toFunction(grid).value(depth);
        }
    }
}
