/*
 * Maps between screen points and a horizontal plane at the polygon layer's model depth. The depth
 * is read once at construction, and the basis comes from projecting points at that depth.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

class HorizonPlaneMapper extends AbstractCoordinateMapper
{
    private float depth;
    final PolygonEditLayer layer;

    HorizonPlaneMapper(PolygonEditLayer layer)
    {
        super(PolygonEditLayer.getVolumeOf(layer));
        this.layer = layer;
        depth = PolygonEditLayer.getModelOf(layer).getDepthValue();
        // Three projections at the fixed depth: the origin, a point 1000 along x, and a point 1000
        // along y.
        setBasis(sourceModel.project(new com.valrinix.util.math.Point3D(0, 0, depth)),
                sourceModel.project(new com.valrinix.util.math.Point3D(1000, 0, depth)),
                sourceModel.project(new com.valrinix.util.math.Point3D(0, 1000, depth)));
    }

    @Override
    protected com.valrinix.util.math.Point3D pointToCoord(Point2D impl)
    {
        // Every point gets the depth stored at construction, so a later change to the model's
        // depth is not picked up here.
        return new com.valrinix.util.math.Point3D(impl.getX(), impl.getY(), depth);
    }

    @Override
    protected Point2D computeScreenPoint(TextMarker point, Point2D screen)
    {
        // Returns a new Point2D.Double with the screen point's coordinates, so a caller can change
        // it without touching the input.
        return new Point2D.Double(screen.getX(), screen.getY());
    }
}
