package com.valrinix.experimental.interpolation;

import com.valrinix.lib.math.Matrix;

/** A grid's placement in the scene: the transform from its (inline, crossline, sample) indices to scene coordinates. */
public class GridRef extends Matrix4Transform {
    private GridRef(Matrix matrix) {
        super(matrix);
    }

    /**
     * Builds a GridRef from the transform's matrix, so any Matrix4Transform can serve as a grid's
     * placement.
     */
    public static GridRef of(Matrix4Transform transform) {
        return new GridRef(transform.getMatrix());
    }
}
