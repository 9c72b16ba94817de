package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;

import java.awt.geom.Point2D;

/**
 * Drag handler that locks the image while it is being dragged
 */

abstract class ImageDragHandler
      extends DraggableShape {
   final PhotoLayer owner;

   ImageDragHandler(final PhotoLayer photoLayer, final SliceImageView imageView){
      owner = photoLayer;
      image = imageView;
   }

   protected final SliceImageView image;

   @Override
   public void beginDrag(Point2D p){
      image.locked.setValueNotify(true);
      super.beginDrag(p);
   }

   /**
    * Unlock at the end
    */
   @Override
   public void reset(){
      image.locked.setValueNotify(false);
      super.reset();
   }

   /**
    * Unlock at the end
    */
   @Override
   public void commit(){
      image.locked.setValueNotify(false);
      super.commit();
   }
}
