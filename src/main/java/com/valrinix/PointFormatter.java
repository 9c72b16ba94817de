package com.valrinix;

import fj.F;

import java.awt.geom.Point2D;

/** The label of the position a well model resolves to: its x and y, empty while it resolves to none. */
class PointFormatter implements F {
    final ParameterPanel4 owner;

    PointFormatter(ParameterPanel4 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object value) {
        Point2D p = (Point2D) value;
        return p == null ? "" : p.getX() + ", " + p.getY();
    }
}
