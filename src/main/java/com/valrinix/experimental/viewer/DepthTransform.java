/*
 * Maps between screen locations and 3D world points for a renderer that follows a polyline taken
 * from the parent layer's model. The horizontal screen coordinate is a position along the curve,
 * and the vertical one is carried as depth.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.util.math.Point3D;

/**
 * Function that converts to depth viewports.
 */
class DepthTransform extends SegmentedRenderer {

   final PolygonEditLayer owner;

   DepthTransform(PolygonEditLayer parent) {
      // The model's showAxes value must hold a PolylineModel, since it is cast; its polyline
      // becomes the curve the superclass works with.
      super(parent, ((PolylineModel)PolygonEditLayer.getModelOf(parent).showAxes.getValue()).getPolyline());
      owner = parent;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected Point3D toWorldPoint(Point2D loc) {
      // The curve point's x and y are converted to world separately, while loc.getY() passes
      // straight through as the third coordinate.
      Point2D pt = curve.toPoint(loc.getX());
      return new Point3D(PolygonEditLayer.getViewerOf(owner).toWorldX(pt.getX()),
                         PolygonEditLayer.getViewerOf(owner).toWorldY(pt.getY()),loc.getY());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   Point2D toPoint2D(TextMarker pt0) {
      Point2D loc = startPoint.transformPoint(PolygonEditLayer.getViewerOf(owner).toWorldX(pt0.x),PolygonEditLayer.getViewerOf(owner).toWorldY(pt0.y));
      // transformPoint gives the position along the curve in x; its y is then overwritten by the
      // marker depth, mirroring the layout toWorldPoint reads.
      loc.setLocation(loc.getX(), pt0.depth);
      return loc;
   }
}
