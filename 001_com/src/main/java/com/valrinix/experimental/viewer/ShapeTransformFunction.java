package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F2;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/** The data list's shapes carried into view space by the settings' axis spec (as ShapeTransformer does for the
 *  composite view's); without a spec they stay as they are. */
class ShapeTransformFunction implements F2<List, AxisSpec, List> {
    final DataListLayer owner;

    ShapeTransformFunction(DataListLayer owner) {
        this.owner = owner;
    }

    @Override
    public List f(List shapes, AxisSpec spec) {
        if (shapes == null || spec == null) return shapes;
        List result = new ArrayList(shapes.size());
        for (Object s : shapes) result.add(spec.transformShape((Shape) s));
        return result;
    }
}
