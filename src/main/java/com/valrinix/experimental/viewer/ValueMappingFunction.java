/*
 * Maps a sample value of a given kind to a depth-layer value by adding a fixed offset, either
 * directly or after evaluating the layer's scale function or its derivative. The result is NaN
 * when the value is null or the needed function is absent. Every non-null call also queues a
 * PanelRefreshTask on the Swing event thread.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.EventQueue;

import com.valrinix.experimental.interpolation.Evaluable;

class ValueMappingFunction implements F2 {

    final DepthLayer owner;
    final CurveSet source;
    final double offset;

    ValueMappingFunction(final DepthLayer layer, final CurveSet set, final double base) {
        owner = layer;
        source = set;
        offset = base;
    }

    public Double f(final Float value, final SampleKind kind) {
        double result = Double.NaN;
        if (value == null) {
            // A null value returns NaN before any refresh task is queued.
            return result;
        }
        switch (kind) {
            case ORIGINAL_SAMPLES:
                // Example: value 1.5 with offset 10.0 gives 11.5.
                result = value + offset;
                break;
            case STRETCHED_SAMPLES:
                final Evaluable function = (Evaluable) owner.scale.getFunctionProperty().getValue();
                if (function == null) {
                    // A missing function leaves the result at NaN but still reaches the refresh
                    // queued below.
                    break;
                }
                result = function.evaluate(value) + offset;
                break;
            case STRETCHED_DERIVATIVES:
                final Evaluable derivative = (Evaluable) owner.scale.getDerivativeProperty().getValue();
                if (derivative == null) {
                    break;
                }
                result = derivative.evaluate(value) + offset;
                break;
        }
        EventQueue.invokeLater(new PanelRefreshTask(this));
        return result;
    }

    // F2

    @Override
    public Object f(final Object value, final Object kind) {
        return f((Float) value, (SampleKind) kind);
    }
}
