/*
 * fj.F adapter that turns a Grid2D into a Shape by delegating to the owning WellCurveRenderer's
 * buildLine; any argument that is not a Grid2D fails the cast in f.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Shape;

class SampleShapeMapper
        implements F {
    final WellCurveRenderer owner;

    SampleShapeMapper(WellCurveRenderer paramLayer) {
        this.owner = paramLayer;
    }

    public Shape getShape(com.valrinix.experimental.sample.Grid2D paramGrid2D) {
        return this.owner.buildLine(paramGrid2D);
    }

    @Override
    public Object f(Object paramObject) {
        return getShape((com.valrinix.experimental.sample.Grid2D) paramObject);
    }
}
