/*
 * Maps between 2D points and 3D model coordinates on a plane whose first coordinate is fixed at
 * the model's slice position, read once when the mapper is built. The constructor sets the basis
 * from three projected points: minimum and maximum Y at depth 0, and minimum Y at depth 4000.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;

class PlaneProjection extends AbstractCoordinateMapper {
    private float scale;
    final PolygonEditLayer owner;

    PlaneProjection(PolygonEditLayer polygonEditLayer) {
        super(PolygonEditLayer.getVolumeOf(polygonEditLayer));
        owner = polygonEditLayer;
        GeoReference georef = PolygonEditLayer.getModelOf(polygonEditLayer).getGeoReference();
        scale = PolygonEditLayer.getModelOf(polygonEditLayer).getSlicePosition();
        setBasis(sourceModel.project(new Point3D(scale, georef.minY, 0.0)), sourceModel.project(new Point3D(scale, georef.maxY, 0.0)), sourceModel.project(new Point3D(scale, georef.minY, 4000.0)));
    }

    @Override
    protected Point3D pointToCoord(Point2D point) {
        // X becomes the second coordinate and Y the third, while the first stays at the stored
        // slice position.
        return new Point3D(scale, point.getX(), point.getY());
    }

    @Override
    protected Point2D computeScreenPoint(TextMarker textMarker, Point2D point) {
        // The vertical comes from the marker's depth, not from the point.
        return new Point2D.Double(point.getY(), textMarker.depth);
    }
}
