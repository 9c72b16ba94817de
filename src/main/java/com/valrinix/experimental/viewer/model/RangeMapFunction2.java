/*
 * Turns a polyline path into a map of two Range2 entries taken from its bounding rectangle. The x
 * extent goes under ModelHolder.primary and the y extent under ModelHolder.secondary.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

class RangeMapFunction2
implements F {
  final PolylineModel polylineModel;

  RangeMapFunction2(PolylineModel polylinemodel) {
    polylineModel = polylinemodel;
  }

  public Map toRanges(PolylinePath polylinepath) {
       int i = PolylineModel.depth;
    HashMap hashmap = new HashMap();
    // The ranges come only from the axis-aligned bounds, so points (1,5) and (4,2) give primary
    // 1..4 and secondary 2..5, whatever the path's shape.
    Rectangle2D rectangle2d = polylinepath.getBounds();
    hashmap.put(ModelHolder.primary,
      new Range2(rectangle2d.getMinX(), rectangle2d.getMaxX()));
    hashmap.put(ModelHolder.secondary,
      new Range2(rectangle2d.getMinY(), rectangle2d.getMaxY()));
    if(i != 0) Memento.counter++;
    return hashmap;
  }

  @Override
  public Object f(Object obj) {
     return toRanges((PolylinePath)obj);
  }
}
