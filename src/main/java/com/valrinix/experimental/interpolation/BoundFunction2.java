/*
 * A one-argument view of a three-argument surface: evaluate passes its input as the first argument
 * and the two values fixed at construction as the second and third, so it traces the surface along
 * one direction.
 */
package com.valrinix.experimental.interpolation;

class BoundFunction2 extends DoubleFromFloatFunction {
    final float fixedX;
    final float fixedY;
    final SurfaceFunction surface;

    BoundFunction2(SurfaceFunction surfaceFunction, CurveProvider curveProvider, CurveProvider curveProvider2, float f, float f2) {
        super(curveProvider, curveProvider2);
        this.surface = surfaceFunction;
        this.fixedX = f;
        this.fixedY = f2;
    }

    @Override
    public float evaluate(float f) {
        return this.surface.valueAt(f, this.fixedX, this.fixedY);
    }
}
