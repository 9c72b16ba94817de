/*
 * Handle overlay for an AbstractInteractiveLayer whose shape is a closed quadrilateral through the
 * current points of the owner's pan, zoom, rotate and select tools, in that order. The handle's
 * position is the owner's centre, and it cannot be set through setX or setY. Moving the handle
 * instead converts the model coordinates to screen pixels and makes the rounded result the owner's
 * origin. paint draws nothing.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class ShapeOverlay
   extends PointHandle3 {
   final AbstractInteractiveLayer owner;

   ShapeOverlay(final AbstractInteractiveLayer abstractInteractiveLayer){
      super(abstractInteractiveLayer);
      this.owner = abstractInteractiveLayer;
   }

   /**
    * Outline through the owner's four points, or null when the owner is not ready or not focused
    */
   @Override
   public Shape createShape(){
      // Ready means that the owner's locationOutput holds a non-null value.
      if(owner.model13.locationOutput.hasNonNullValue() && owner.isFocused()){
         Point2D pc = AbstractInteractiveLayer.getPanTool(owner).getCurrentPoint();
         Point2D pz = AbstractInteractiveLayer.getZoomTool(owner).getCurrentPoint();
         Point2D pr = AbstractInteractiveLayer.getRotateTool(owner).getCurrentPoint();
         Point2D ps = AbstractInteractiveLayer.getSelectTool(owner).getCurrentPoint();

         GeneralPath path = new GeneralPath();
         path.moveTo(pc.getX(), pc.getY());
         path.lineTo(pz.getX(), pz.getY());
         path.lineTo(pr.getX(), pr.getY());
         path.lineTo(ps.getX(), ps.getY());
         // Returning to the first point closes the outline; points A, B, C and D give the path
         // A-B-C-D-A.
         path.lineTo(pc.getX(), pc.getY());
         return path;
      }
      return null;
   }

   @Override
   public void paint(final Graphics2D g2D, final Rectangle bounds){

   }

   /**
    * The position is read from the owner on each call rather than stored.
    */
   @Override
   int getX(){
      return owner.getCenterX();
   }

   @Override
   int getY(){
      return owner.getCenterY();
   }

   @Override
   void setX(final int i){
      // Both setters throw an UnsupportedOperationException whose message is xorDecoded.
      throw new UnsupportedOperationException(xorDecoded);
   }

   @Override
   void setY(final int i){
      throw new UnsupportedOperationException(xorDecoded);
   }

   @Override
   public void onMoved(final double x, final double y){
      Point2D p = owner.modelToScreen(x, y);
      // The point is rounded before the int cast, so a screen point of (10.5, 3.4) sets the origin
      // to (11, 3).
      owner.setOrigin((int)Math.round(p.getX()), (int)Math.round(p.getY()));
   }

   /**
    * Built once at class load, passing through toXorChars and then xorDecode.
    */
   private static String xorDecoded = xorDecode(toXorChars(""));

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character string gets the extra XOR with 27 first.
      if( chars.length == 1 ) {
         chars[0] ^= 27;
      }
      return chars;
   }

   private static String xorDecode(char[] chars) {
      for (int index=0, length=chars.length; length > index; index++) {
         char[] buffer = chars;
         int position = index;
         char current = buffer[position];
         // 27 is kept when index % 5 is 4, since the switch has no case for that value.
         int key = 27;
         switch(index % 5) {
            case 0:
               key  = 5;
               break;
            case 1:
               key  = 103;
               break;
            case 2:
               key  = 52;
               break;
            case 3:
               key  = 61;
               break;
         }
         // The array is changed in place, and that same array becomes the string.
         buffer[position] = (char) (current ^ key);
      }
      return new String(chars).intern();
   }
}
