package com.valrinix.earth.location.gis;

/**
 * A Transform that simply reorders input coordinates.  Used in {@link TransformBuilder}
 *
 */
class ReorderTransform extends Transform {
    final TransformBuilder builder;
    final int count;
    final int[] indices;
    
    ReorderTransform(TransformBuilder builder, int count, int[] indices) {
        this.builder = builder;
        this.count = count;
        this.indices = indices;
    }

    @Override
    protected void transformCoords(double[] srcs, int offset1, double[] targs, int offset2) {
        int flag = Transform.flag;
        int numberOfPositions = Math.min(count, Math.min(srcs.length - offset1, targs.length - offset2));
        for (int i = 0; i < numberOfPositions; i++) {
            /* look up the source position of each target position */
            targs[offset2 + i] = srcs[offset1 + indices[i]];
            if (flag != 0) break;
        }
    }
}
