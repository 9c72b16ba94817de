/*
 * Mouse listener for a ConeMarkerOverlay that works only while the overlay model's gather mode is
 * on. A press casts a ray from the cursor. It first looks for a marker found with the true flag,
 * which it activates and selects. Failing that, it looks for one found with the false flag and
 * starts picking, storing the vector from the hit point to the computed centre. A drag with the
 * meta key down either slides the active marker or, while picking, turns the current hit and the
 * stored pick vector into a new model offset. A release clears the active marker, the pick point
 * and both flags, and then refreshes the overlay.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.ui.InputEvents;

class MeasureMouseHandler extends MouseAdapter
{

   final ConeMarkerOverlay owner;

   MeasureMouseHandler(ConeMarkerOverlay manager3D)
   {
      super();
      owner = manager3D;
   }

   @Override
   public void mousePressed(MouseEvent mouseevent)
   {
      // reverseFlag is read once per press. When it is set, the handler continues to the next step
      // after a match instead of returning.
      boolean reverseFlag = ConeMarkerOverlay.reverseFlag;
      if (ConeMarkerOverlay.getModel(owner).getGather() && InputEvents.isSingleClick(mouseevent))
      {
         // If a marker is already active, this press only deactivates it.
         PlaneOverlay plane = ConeMarkerOverlay.callGetActiveMarker(owner);
         if (plane != null)
         {
            plane.active = false;
            return;
         }

         // The same ray is reused for both nearest-marker searches and for the pick.
         LineSegment2 segment = ConeMarkerOverlay.getSession(owner).rayAt((double)mouseevent.getX(), (double)mouseevent.getY());
         plane = ConeMarkerOverlay.callFindNearestMarker(owner, segment, true);
         if (plane != null)
         {
            ConeMarkerOverlay.getModel(owner).selectedVolume.setValueNotify(Boolean.valueOf(true));
            plane.active = true;
            mouseevent.consume();
            if (!reverseFlag)
               return;
         }

         plane = ConeMarkerOverlay.callFindNearestMarker(owner, segment, false);
         if (plane != null)
         {
            ConeMarkerOverlay.getModel(owner).pickingFlag.setValueNotify(Boolean.valueOf(true));
            mouseevent.consume();

            Point3D point = ConeMarkerOverlay.callCreateRay(owner).pickPoint(segment);
            // A miss clears the picking flag and the stored pick point, so a later drag does not
            // move the model.
            if (point == null)
            {
               ConeMarkerOverlay.getModel(owner).pickingFlag.setValueNotify(Boolean.valueOf(false));
               ConeMarkerOverlay.setPickPoint(owner, null);

               if (!reverseFlag)
                  return;
            }
            ConeMarkerOverlay.setPickPoint(owner, point.vectorTo(ConeMarkerOverlay.callComputeCenter(owner)));
         }
         return;
      }
   }

   @Override
   public void mouseMoved(MouseEvent mouseevent)
   {
   }

   @Override
   public void mouseDragged(MouseEvent mouseevent)
   {
      handleDrag(mouseevent, true);
   }

   public void handleDrag(MouseEvent mouseevent, boolean flag)
   {
      // Drags act only in gather mode with the meta key held.
      if (ConeMarkerOverlay.getModel(owner).getGather() && InputEvents.isMetaDown(mouseevent))
      {
         PlaneOverlay plane = ConeMarkerOverlay.callGetActiveMarker(owner);
         if (plane != null)
         {
            LineSegment2 segment = ConeMarkerOverlay.getSession(owner).rayAt((double)mouseevent.getX(), (double)mouseevent.getY());
            TextMarker shape = plane.shape;
            // A marker without a shape cannot be moved.
            if (shape == null)
               return;

            UnboundedInterval range = ConeMarkerOverlay.getSession(owner).rangeOf(segment);
            UnboundedInterval rangePlane = ConeMarkerOverlay.getSession(owner).rangeOf(shape.projection);

            // The new position lies where the cursor ray's range overlaps the range of the shape's
            // projection. If that gives no point, the marker stays where it is, but the event is
            // still consumed.
            Point3D newSelection = ConeMarkerOverlay.getSession(owner).pointOnRange(range.overlapWith(rangePlane));
            if (newSelection != null)
            {
               plane.select(newSelection);
            }
            mouseevent.consume();
            if (!ConeMarkerOverlay.reverseFlag)
               return;
         }

         if ((Boolean)ConeMarkerOverlay.getModel(owner).pickingFlag.getValue())
         {
            Point3D point = ConeMarkerOverlay.callCreateRay(owner).pickPoint(ConeMarkerOverlay.getSession(owner).rayAt((double)mouseevent.getX(), (double)mouseevent.getY()));
            if (point != null)
            {
               // The current hit is combined with the pick vector stored on press and then
               // projected by the primary geometry.
               Point3D point3D1 = point.distance(ConeMarkerOverlay.getPickPoint(owner));
               Point3D point3D2 = ConeMarkerOverlay.getPrimaryGeometry(owner).projectPoint(point3D1);
               // Math.round rounds halves upward before the cast to int, so 2.5 becomes 3 and -2.5
               // becomes -2.
               ConeMarkerOverlay.getModel(owner).setOffset((int)Math.round(point3D2.getX()), (int)Math.round(point3D2.getY()), (int)Math.round(point3D2.getZ()));
            }
            // Markers are reset even when the ray hit nothing.
            ConeMarkerOverlay.callResetMarkers(owner);
            mouseevent.consume();
         }
         return;
      }
   }

   @Override
   public void mouseReleased(MouseEvent mouseevent)
   {
      if (!ConeMarkerOverlay.getModel(owner).getGather())
      {
         return;
      }
      PlaneOverlay plane = ConeMarkerOverlay.callGetActiveMarker(owner);
      // The pick point is cleared on every release in gather mode, so each drag needs a fresh
      // press.
      ConeMarkerOverlay.setPickPoint(owner, null);
      if (plane != null)
      {
         plane.active = false;
         mouseevent.consume();
      }
      ConeMarkerOverlay.getModel(owner).selectedVolume.setValueNotify(Boolean.valueOf(false));
      ConeMarkerOverlay.getModel(owner).pickingFlag.setValueNotify(Boolean.valueOf(false));
      // Only a double-click clears the dirty flag.
      if (InputEvents.isDoubleClick(mouseevent))
      {
         ConeMarkerOverlay.getModel(owner).dirtyFlag.setValueNotify(Boolean.valueOf(false));
      }
      ConeMarkerOverlay.callRefresh(owner);
   }
}
