/*
 * Slices a three-argument surface: the argument becomes the middle coordinate, while the first and
 * third stay fixed at values set at construction.
 */
package com.valrinix.experimental.interpolation;

class YSlice extends DoubleFromFloatFunction {
    final float fixedX;
    final float fixedZ;
    final SurfaceFunction surface;

    YSlice(SurfaceFunction surface, CurveProvider y, CurveProvider val, float val1, float val2) {
        super(y, val);
        this.surface = surface;
        this.fixedX = val1;
        this.fixedZ = val2;
    }

    @Override
    public float evaluate(float x) {
        return this.surface.evaluate(this.fixedX, x, this.fixedZ);
    }
}
