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
        setup(computeCorners(
                1,
                ConeMarkerOverlay.getModel(context).getStartX(),
                ConeMarkerOverlay.getModel(context).getStartY(),
                ConeMarkerOverlay.getModel(context).getEndX(),
                ConeMarkerOverlay.getModel(context).getEndY(),
                ConeMarkerOverlay.getModel(context).getSteps()));
    }

    @Override
    boolean contains(Point3D p) {
        int pointY = (int) Math.round(
                ConeMarkerOverlay.getPrimaryGeometry(context)
                        .project(p)
                        .getY());

        if (pointY <= ConeMarkerOverlay.getMaxY(context)
                && pointY > ConeMarkerOverlay.getModel(context).getMinIndex()) {
            ConeMarkerOverlay.getModel(context).setIndex(pointY);
            return true;
        } else {
            return false;
        }
    }

}
