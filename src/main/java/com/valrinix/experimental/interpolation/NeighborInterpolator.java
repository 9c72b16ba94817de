/*
 * Interpolates a grid between a sample and one of its neighbours. Evaluation first locates the
 * grid index that contains the target. It returns NaN outside the grid or on a NaN sample, and
 * returns the sample itself on an exact grid hit. Otherwise it tries the neighbour in the
 * direction given by CurveFactory.stepIndex, then the neighbour on the other side, and finally the
 * bare sample value; the double and float paths follow the same steps.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

class NeighborInterpolator extends AbstractRealFunction {
    final CurveFactory factory;
    final Grid2D data;
    private final SampledAxis grid;
    private final int lastIndex;

    NeighborInterpolator(CurveFactory factory, CurveProvider domain, CurveProvider range, Grid2D data) {
        super(domain, range);
        this.factory = factory;
        this.data = data;
        this.grid = data.getBase();
        // The cached last valid index bounds every neighbour lookup, and an empty base axis makes
        // it -1, so every neighbour is then rejected.
        this.lastIndex = grid.size() - 1;
    }

    @Override
    public double evaluate(double target) {
        // A negative index means the target lies outside the grid, so the result is NaN.
        int index = grid.indexIfInsideDouble(target);
        if (index < 0) {
            return Double.NaN;
        }
        double value = data.getDouble(index);
        if (Double.isNaN(value)) {
            return Double.NaN;
        }
        double gridPoint = grid.getDouble(index);
        if (gridPoint == target) {
            return value;
        }
        // The offset from stepIndex picks which neighbour is tried first, and its negation gives
        // the opposite neighbour.
        int offset = CurveFactory.stepIndex(target, grid, gridPoint);
        double result = interpolateAt(target, index + offset, gridPoint, value);
        if (Double.isNaN(result)) {
            // If the first neighbour is out of range or NaN, the opposite side is tried. For
            // example, at index 0 with an offset of -1, index -1 fails the range check, so index 1
            // is used.
            result = interpolateAt(target, index - offset, gridPoint, value);
            if (Double.isNaN(result)) {
                // When neither neighbour is usable, the sample at the located index is returned
                // unchanged instead of NaN.
                return value;
            }
        }
        return result;
    }

    private double interpolateAt(double target, int neighborIndex, double sample, double value) {
        if (neighborIndex < 0 || neighborIndex > lastIndex) {
            return Double.NaN;
        }
        double other = data.getDouble(neighborIndex);
        if (Double.isNaN(other)) {
            return Double.NaN;
        }
        double neighbor = grid.getDouble(neighborIndex);
        // remap receives the target, both grid positions and both values, in that order.
        return Interpolations.remap(target, sample, neighbor, value, other);
    }

    @Override
    public float evaluate(float target) {
        int index = grid.indexIfInsideFloat(target);
        if (index < 0) {
            return Float.NaN;
        }
        float value = data.getFloat(index);
        if (Float.isNaN(value)) {
            return Float.NaN;
        }
        float gridPoint = grid.getFloat(index);
        if (gridPoint == target) {
            return value;
        }
        int offset = CurveFactory.stepIndex(target, grid, gridPoint);
        float result = interpolateAt(target, index + offset, gridPoint, value);
        if (Float.isNaN(result)) {
            result = interpolateAt(target, index - offset, gridPoint, value);
            if (Float.isNaN(result)) {
                return value;
            }
        }
        return result;
    }

    private float interpolateAt(float target, int neighborIndex, float sample, float value) {
        if (neighborIndex < 0 || neighborIndex > lastIndex) {
            return Float.NaN;
        }
        float other = data.getFloat(neighborIndex);
        // The float neighbour value is widened and checked with Double.isNaN, which gives the same
        // answer as a float check.
        if (Double.isNaN(other)) {
            return Float.NaN;
        }
        float neighbor = grid.getFloat(neighborIndex);
        return Interpolations.remap(target, sample, neighbor, value, other);
    }

    @Override
    public Evaluable derivative() {
        // The derivative is built by the factory from a copy of the grid.
        return factory.derivativeOf(data.copy());
    }
}
