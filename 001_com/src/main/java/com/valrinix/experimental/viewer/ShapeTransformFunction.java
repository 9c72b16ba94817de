package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;

import fj.F2;
import fj.P;
import fj.P2;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/** DataListLayer's (key, shape) pairs carried through the view's axis spec (unchanged while there is none), as ShapeTransformer does. */
class ShapeTransformFunction implements F2<List, Object, List> {
    final DataListLayer owner;

    ShapeTransformFunction(DataListLayer owner) {
        this.owner = owner;
    }

    @Override
    public List f(List shapes, Object spec) {
        if (!(spec instanceof AxisSpec)) return shapes;
        List result = new ArrayList(shapes.size());
        for (P2 sh : (List<P2>) shapes) result.add(P.p(sh._1(), ((AxisSpec) spec).transformShape((Shape) sh._2())));
        return result;
    }
}
