package com.valrinix.experimental.viewer;

import com.valrinix.util.math.Point3D;

class IndexSliderHandler extends PlaneOverlay {
   final ConeMarkerOverlay owner;

   IndexSliderHandler(ConeMarkerOverlay owner) {
      super(owner);
      this.owner = owner;
   }

   /** Recomputes the plane corners from the model's current view settings. */
   @Override
   void update() {
      setup(this.computeCorners(0, ConeMarkerOverlay.getModel(this.owner).isMapMode(), ConeMarkerOverlay.getModel(this.owner).getScale(), ConeMarkerOverlay.getModel(this.owner).getView(), ConeMarkerOverlay.getModel(this.owner).getModelView(), ConeMarkerOverlay.getModel(this.owner).getTransform()));
   }

   /**
    * Sets the model's index to the projected point when it lies within range.
    *
    * @param point the point
    * @return whether the index was set
    */
   @Override
   boolean contains(Point3D point) {
      int index = (int) Math.round(ConeMarkerOverlay.getPrimaryGeometry(this.owner).project(point).getValue());
      if (index >= ConeMarkerOverlay.getMinX(this.owner) && index < ConeMarkerOverlay.getModel(this.owner).getCrossline()) {
         ConeMarkerOverlay.getModel(this.owner).setIndex(index);
         return true;
      } else {
         return false;
      }
   }
}
