/*
 * Mouse and key handling for the photo layer, active only while the layer is editing. The selected
 * image's index value picks the mode. At 0 the inherited picking and move handling apply. Any
 * other value disables picking, and a plain left-click release then places the stored anchor at
 * the clicked spot, resets the index to 0 and clears the anchor. Delete removes the selected image
 * from its session.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.List;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.InputEvents;

/**
 * Class for mouse interaction with images layer.
 */
class SelectionInputHandler extends AbstractInteractionTool {

   final PhotoLayer owner;

   SelectionInputHandler(PhotoLayer photoLayer) {
      owner = photoLayer;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean isActive() {
      return PhotoLayer.isEditing(owner);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List getItems() {
      return (List)PhotoLayer.getImageList(owner).getValue();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void keyPressed(KeyEvent e) {

      // Delete acts only while editing, and it consumes the event. Other keys, or Delete outside
      // editing, go to the inherited keyTyped handling.
      if ((PhotoLayer.isEditing(owner) && (e.getKeyCode() == KeyEvent.VK_DELETE))) {
         PhotoLayer.viewModelOf(owner).getImageSet().getSession().removeImage(PhotoLayer.selectedImageOf(owner));
         e.consume();
      }
      else {
         super.keyTyped(e);
      }
   }

   /**
    * Finds within control points.
    *
    * @param locScreen the locScreen
    *
    * @return the interaction handler
    */
   @Override
   public InteractionHandler findItemAt(Point2D locScreen) {

      // A positive index disables picking, so no control point can be grabbed while an anchor is
      // pending.
      if ((Integer)(PhotoLayer.selectedImageOf(owner).index.getValue()) > 0) {
         // only fixed anchor can be clicked.
         return null;
      }

      return super.findItemAt(locScreen);
}

   /**
    * {@inheritDoc}
    */
   @Override
   protected void handleRelease(MouseEvent e) {
      SliceImageView currentImageView = PhotoLayer.selectedImageOf(owner);
      int index = (Integer)currentImageView.index.getValue();
      if (index == 0) {
         // regular move handler
         super.handleRelease(e);
      }
      else if (InputEvents.isLeftClick(e) && InputEvents.isPlainClick(e)) {
         // assign anchor to this location for this photo.
         try {
            // The click is mapped back through the inverse of the image's layer transform so
            // moveCorner gets image-space coordinates. A non-invertible transform skips the whole
            // edit.
            Point2D loc = PhotoLayer.transformFor(owner, currentImageView).createInverse().transform(e.getPoint(), null);
            currentImageView.moveCorner(loc, (ObservableValue)currentImageView.anchorX.getValue(), (ObservableValue)currentImageView.anchorY.getValue());
            // Resetting the index and clearing both anchor values return the handler to normal
            // picking for the next release; refreshAfterEdit then updates the layer.
            currentImageView.index.setValueNotify(0);
            // remove anchor
            currentImageView.anchorX.setValueNotify(null);
            currentImageView.anchorY.setValueNotify(null);
            e.consume();
            PhotoLayer.refreshAfterEdit(owner);
         }
         catch (NoninvertibleTransformException e1) {
            // On this path nothing has been changed and the event is left unconsumed.
            return;
         }
      }
   }
}
