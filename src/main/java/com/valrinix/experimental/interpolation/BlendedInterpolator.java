/*
 * Gives one value per point from three surfaces built by constant factories over the same data
 * volume, and clips by handing the clipped volume back to the owning factory.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

import java.awt.geom.Rectangle2D;

class BlendedInterpolator extends ViewportClipper {

    final CombinedInterpolatorFactory owner;

    private final Surface           primaryFunction   = FunctionFactories.CONSTANT_B.create (data), fallbackFunction = FunctionFactories.CONSTANT_D.create (data),
                                    secondaryFunction = FunctionFactories.CONSTANT_P.create (data);

    BlendedInterpolator(final CombinedInterpolatorFactory parent, final DataVolume data) {
        super (data);
        owner = parent;
    }

    /**
     * Primary NaN marks the point undefined. Otherwise a defined secondary value wins, then a
     * defined fallback, and the primary value is returned only when both are NaN. For example,
     * primary 2, secondary NaN and fallback 5 give 5; primary 2 with both others NaN gives 2.
     */
    @Override public double valueAt(final double x,
                                    final double y) {
        final double f1 = primaryFunction.valueAt (x, y);

        if (Double.isNaN (f1)) { return Double.NaN; }

        final double f3 = secondaryFunction.valueAt (x, y);

        if (!Double.isNaN (f3)) { return f3; }

        final double f2 = fallbackFunction.valueAt (x, y);

        if (Double.isNaN (f2)) { return f1; }

        return f2;
    }

    /**
     * Float overload with the same priority order as the double one.
     */
    @Override public float valueAt(final float x,
                                   final float y) {
        final float f1 = primaryFunction.valueAt (x, y);

        if (Float.isNaN (f1)) { return Float.NaN; }

        final float f3 = secondaryFunction.valueAt (x, y);

        if (!Float.isNaN (f3)) { return f3; }

        final float f2 = fallbackFunction.valueAt (x, y);

        if (Float.isNaN (f2)) { return f1; }

        return f2;
    }

    /**
     * Clips the volume to the viewport with clip2, then has the owning factory build the surface
     * from that volume.
     */
    @Override public Surface clip(final Rectangle2D viewPort) {
        return owner.toFunction (clip2 (viewPort));
    }
}
