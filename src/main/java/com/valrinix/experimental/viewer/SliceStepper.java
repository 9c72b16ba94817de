/*
 * Plane overlay whose corners track the cone model's right bound and location. Its hit test
 * doubles as a drag step: a point that lands inside the allowed range moves the model's right
 * bound to that point.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

class SliceStepper extends PlaneOverlay {
    final ConeMarkerOverlay context;

    SliceStepper(ConeMarkerOverlay context) {
        super(context);
        this.context = context;
    }

    @Override
    void update() {
        // Corners are recomputed from the model's current values on every update call, so they
        // follow any change made by contains.
        setup(computeCorners(
                1,
                ConeMarkerOverlay.getModel(context).getRight(),
                ConeMarkerOverlay.getModel(context).getInline(),
                ConeMarkerOverlay.getModel(context).getCrossline(),
                ConeMarkerOverlay.getModel(context).getLocationX(),
                ConeMarkerOverlay.getModel(context).getLocationY()));
    }

    /**
     * Projects the point, rounds y, and accepts it only in the range (left, maxY]. With left=10
     * and maxY=50, y=23.6 rounds to 24, sets right=24 and returns true. A y of 10.2 rounds to 10,
     * which is not above left, so it returns false.
     */
    @Override
    boolean contains(Point3D p) {
        int pointY = (int) Math.round(
                ConeMarkerOverlay.getPrimaryGeometry(context)
                        .project(p)
                        .getY());

        if (pointY <= ConeMarkerOverlay.getMaxY(context)
                && pointY > ConeMarkerOverlay.getModel(context).getLeft()) {
            // Side effect: a successful hit writes the new right bound before returning.
            ConeMarkerOverlay.getModel(context).setRight(pointY);
            return true;
        } else {
            return false;
        }
    }

}
