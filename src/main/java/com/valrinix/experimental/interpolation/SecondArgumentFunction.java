/*
 * Projects a point onto its second coordinate. selectY ignores x and returns y in both precisions,
 * and toVerticalPoint puts a single value on the vertical axis as (0, value).
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

class SecondArgumentFunction extends AbstractTransform {

    final IdentityTransform2 owner;

    SecondArgumentFunction(IdentityTransform2 parent, final RangeProvider space, final CurveProvider target) {
        super (space, target);
        owner = parent;
    }

    @Override public double selectY(final double x,
                                    final double y) {
        return y;
    }

    @Override
    public float selectY(final float x,
                         final float y) {
        return y;
    }

    /**
     * The argument becomes the y coordinate with x fixed at 0, so 3 gives (0, 3).
     */
    @Override public Point2D.Double toVerticalPoint(final double x) {
        return new Point2D.Double (0D, x);
    }

    @Override
    public Point2D.Float toVerticalPoint(final float x) {
        return new Point2D.Float (0F, x);
    }
}
