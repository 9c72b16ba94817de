/*
 * Function adapter mapping a Point2D to a HorizonSample through HorizonLayer2.pickHorizon on the
 * owning layer. The untyped entry point casts first, so a non-point argument throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.geom.Point2D;

import com.valrinix.experimental.viewer.model.horizon.HorizonSample;

class PointToHorizonFunction implements F {

    final HorizonLayer2 owner;

    PointToHorizonFunction(final HorizonLayer2 layer) {
        owner = layer;
    }

    public HorizonSample f(final Point2D p) {
        return HorizonLayer2.pickHorizon(owner, p);
    }

    // F

    @Override
    public Object f(final Object t) {
        return f((Point2D) t);
    }
}
