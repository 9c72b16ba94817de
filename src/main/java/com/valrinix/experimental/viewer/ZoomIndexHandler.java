/*
 * This is the box's bottom handle. update rebuilds its plane from the model's current values, and
 * contains moves the model's bottom to a picked point's depth when that depth is allowed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

/** The bottom (z max) handle of the 3-D box, as NearestPointSelector is its top one. */
class ZoomIndexHandler extends PlaneOverlay {
    final ConeMarkerOverlay owner;

    ZoomIndexHandler(ConeMarkerOverlay owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    void update() {
        setup(computeCorners(2, ConeMarkerOverlay.getModel(owner).getLocationY(), ConeMarkerOverlay.getModel(owner).getInline(),
                ConeMarkerOverlay.getModel(owner).getCrossline(), ConeMarkerOverlay.getModel(owner).getLeft(),
                ConeMarkerOverlay.getModel(owner).getRight()));
    }

    @Override
    boolean contains(Point3D point) {
        // Depth is rounded to the nearest index, so 7.6 gives 8; an index not above getLocationX
        // is refused and leaves the bottom unchanged.
        int index = (int) Math.round(point.getZ());
        if (index > ConeMarkerOverlay.getModel(owner).getLocationX()) {
            ConeMarkerOverlay.getModel(owner).setBottom(index);
            return true;
        }
        return false;
    }
}
