/*
 * Defines a rectangle function that reports one fixed value at every point, with shared instances
 * for zero, NaN and both infinities. The shared instances are built during class initialization,
 * and they read ModelHolder.primary, ModelHolder.secondary and MillisecondUnit.UNIT at that
 * moment.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

public class ConstantExtrapolator extends AbstractRectangleFunction {
    /** Debug switch the extrapolation loop reads and toggles. */
    public static boolean debugFlag;

    public static final ConstantExtrapolator ZERO = new ConstantExtrapolator(ModelHolder.primary, ModelHolder.secondary, MillisecondUnit.UNIT, 0.0);
    public static final ConstantExtrapolator NAN = new ConstantExtrapolator(ModelHolder.primary, ModelHolder.secondary, MillisecondUnit.UNIT, Double.NaN);
    public static final ConstantExtrapolator POSITIVE_INFINITY = new ConstantExtrapolator(ModelHolder.primary, ModelHolder.secondary, MillisecondUnit.UNIT, Double.POSITIVE_INFINITY);
    public static final ConstantExtrapolator NEGATIVE_INFINITY = new ConstantExtrapolator(ModelHolder.primary, ModelHolder.secondary, MillisecondUnit.UNIT, Double.NEGATIVE_INFINITY);
    public static final F CONVERTER = new FloatToGridFunction();

    private double value;
    public static boolean verbose;

    public ConstantExtrapolator(CurveProvider domain, CurveProvider range, CurveProvider unit, double value) {
        super(domain, range, unit);
        // The value is fixed at construction, and both valueAt overloads ignore their coordinates.
        this.value = value;
    }

    public ConstantExtrapolator(Surface surface, double value) {
        // Domain, range and unit are copied from the given surface, so the constant is described
        // in the same terms as that surface.
        this(surface.getDomain(), surface.getRange(), surface.getUnit(), value);
    }

    @Override
    public double valueAt(double x, double y) {
        return value;
    }

    @Override
    public float valueAt(float x, float y) {
        // The narrowing cast keeps NaN and the infinities, but a finite value beyond the float
        // range becomes an infinity, and other values may lose precision.
        return (float) value;
    }
}
