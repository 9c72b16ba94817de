/*
 * Function object that converts a list of points into a polygon Shape through
 * ShapeUtils.toPolygon. It does not read the owner's state, so the result depends only on the
 * list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.geometry.ShapeUtils;

import fj.F;

import java.awt.Shape;
import java.util.List;

class ListShapeFunction implements F<List, Shape> {

    final SeismicSelectionModel owner;

    ListShapeFunction(SeismicSelectionModel owner) {
        this.owner = owner;
    }

    public Shape toShape(List list) {
        return ShapeUtils.toPolygon(list);
    }

    @Override
    public Shape f(List list) {
        return toShape(list);
    }
}
