/*
 * Two-argument function that builds a Path2D polygon from two lists, delegating to
 * HorizonComputations.buildPolygonOf with the stored builder; both arguments must be Lists.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.awt.geom.Path2D;
import java.util.List;

class PathBuilderFunction implements F2 {
    final HorizonComputations builder;

    PathBuilderFunction(final HorizonComputations builder) {
        this.builder = builder;
    }

    public Path2D buildPath(final List list, final List list2) {
        return HorizonComputations.buildPolygonOf(this.builder, list, list2);
    }

    @Override
    public Object f(final Object o, final Object o2) {
        return this.buildPath((List)o, (List)o2);
    }
}
