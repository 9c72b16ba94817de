/*
 * Maps between screen points and a vertical plane at the model's fixed elevation. The constructor
 * reads that elevation and sets the basis from three projected points; screen points go to 3D with
 * the elevation as the middle coordinate, and coordinates map back using a marker's depth.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.GeoReference;
import com.valrinix.util.math.Point3D;

class ElevationPathLayer extends AbstractCoordinateMapper {

    private float elevation;
    
    final PolygonEditLayer owner;

    ElevationPathLayer(PolygonEditLayer polygonEditLayer) {
        super(PolygonEditLayer.getVolumeOf(polygonEditLayer));
        this.owner = polygonEditLayer;
        GeoReference reference =
                PolygonEditLayer.getModelOf(polygonEditLayer).getGeoReference();
        // This must be read before setBasis, since every basis point is built from it.
        this.elevation = PolygonEditLayer.getModelOf(polygonEditLayer).getElevation();
        // The origin is at (minX, elevation, 0), one axis runs to maxX and the other runs 4000
        // units along the third coordinate.
        this.setBasis(this.sourceModel.project(new Point3D(reference.minX,
                this.elevation, 0.0)),
                this.sourceModel.project(new Point3D(reference.maxX,
                this.elevation, 0.0)), this.sourceModel
                .project(new Point3D(reference.minX, this.elevation, 4000.0)));
    }

    @Override
    protected Point3D pointToCoord(Point2D point) {
        // Screen x becomes the first coordinate and screen y the third, so (10, 25) at elevation 3
        // gives (10, 3, 25).
        return new Point3D(point.getX(), this.elevation, point.getY());
    }

    @Override
    protected Point2D computeScreenPoint(TextMarker sector, Point2D coordinate) {
        return new Point2D.Double(coordinate.getX(), sector.depth);
    }
}
