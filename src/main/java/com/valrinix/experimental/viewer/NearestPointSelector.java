/*
 * Plane overlay tied to a cone marker's model. update rebuilds its corners from the model's
 * position and extents. contains accepts a point whose rounded z is below the model's Y location
 * and records that value as the model's top.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

class NearestPointSelector
        extends PlaneOverlay {
    final ConeMarkerOverlay owner;

    NearestPointSelector(ConeMarkerOverlay conemarkeroverlay) {
        super(conemarkeroverlay);
        owner = conemarkeroverlay;
    }

    void update() {
        setup(computeCorners(2, ConeMarkerOverlay.getModel(owner).getLocationX(), ConeMarkerOverlay.getModel(owner).getInline(), ConeMarkerOverlay.getModel(owner).getCrossline(), ConeMarkerOverlay.getModel(owner).getLeft(), ConeMarkerOverlay.getModel(owner).getRight()));
    }

    boolean contains(Point3D point3d) {
        // Math.round rounds half up. For example, z = 12.5 gives 13, and the point is accepted
        // only if 13 < getLocationY().
        int i = (int) Math.round(point3d.getZ());
        if (i < ConeMarkerOverlay.getModel(owner).getLocationY()) {
            // contains has a side effect: accepting a point also moves the model's top.
            ConeMarkerOverlay.getModel(owner).setTop(i);
            return true;
        }
        return false;
    }
}
