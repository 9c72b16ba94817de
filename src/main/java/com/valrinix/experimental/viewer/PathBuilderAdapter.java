package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Graph2;

import fj.F;
import fj.F3;

import java.awt.geom.Path2D;
import java.util.List;

/** The viewer's path of its picks (items) through the mapping's graph, points placed by the style function. */
class PathBuilderAdapter implements F3 {
    final DataViewer owner;

    PathBuilderAdapter(DataViewer owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object items, Object mapping, Object style) {
        // Any mapping that is not a Graph2, null included, gives an empty path instead of failing.
        return mapping instanceof Graph2 ? DataViewer.buildPathOf(owner, (List<PickResult>) items, (Graph2) mapping, (F) style) : new Path2D.Double();
    }
}
