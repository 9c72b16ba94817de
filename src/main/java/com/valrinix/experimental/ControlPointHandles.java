/*
 * Keeps one square screen handle per vertex of a polygon, keyed by its data-space point, and
 * repositions the handles from the viewport's current data-to-screen mapping whenever they are
 * hit-tested or painted. A successful hitTest records the clicked vertex and its position in the
 * polygon's point list.
 */
package com.valrinix.experimental;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ControlPointHandles
{

   static final int HANDLE_SIZE = 6;

   com.valrinix.util.geometry.PolygonDouble shape;

   /**
    * Maps each data point to its handle rectangle; duplicate vertices collapse to one key and so
    * one handle.
    */
   private Map handleRects;

   private Point2D selectedPoint;

   int selectedIndex;

   final PolygonDrawer viewport;

   ControlPointHandles(PolygonDrawer pviewport, com.valrinix.util.geometry.PolygonDouble pshape)
   {
      // While DataViewModel.flag is nonzero, this loop and the others here stop after their first
      // element.
      int flag = DataViewModel.flag;
      viewport = pviewport;
      handleRects = new HashMap();
      shape = pshape;
      Iterator points = com.valrinix.util.geometry.ShapeUtils.toFloatPoints(pshape).iterator();
      while (points.hasNext())
      {
         Point2D pt = (Point2D) points.next();
         Point screenPoint = toScreen(pt);
         handleRects.put(pt, new Rectangle(screenPoint.x, screenPoint.y, HANDLE_SIZE, HANDLE_SIZE));
         if (flag != 0)
         {
            break;
         }
      }
   }

   private Point toScreen(Point2D ppt)
   {
      Point2D pt = PolygonDrawer.getCrossplot(viewport).dataToScreen(ppt);
      // HANDLE_SIZE / 2 is integer 3, so a point mapped to (100.4, 50.6) becomes the corner (97,
      // 48), centring the 6-pixel box on it.
      return new Point((int) Math.round(pt.getX() - (HANDLE_SIZE / 2)), (int) Math.round(pt.getY() - (HANDLE_SIZE / 2)));
   }

   public boolean hitTest(Point ppt)
   {
      int flag = DataViewModel.flag;
      Set handleKeys = handleRects.keySet();
      Iterator keys = handleKeys.iterator();
      while (keys.hasNext())
      {
         Point2D pt = (Point2D) keys.next();
         // Refreshes the rectangle first so a pan or zoom since construction is respected; HashMap
         // order decides which of two overlapping handles wins.
         Rectangle testRect = updateHandleRect(pt);
         if (testRect.contains(ppt))
         {
            selectedPoint = pt;
            updateSelectedIndex();
            return true;
         }
         if (flag != 0)
         {
            break;
         }
      }
      return false;
   }

   private Rectangle updateHandleRect(Point2D ppt)
   {
      Point screenLoc = toScreen(ppt);
      Rectangle rect = (Rectangle) handleRects.get(ppt);
      rect.setLocation(screenLoc.x, screenLoc.y);
      return rect;
   }

   private void updateSelectedIndex()
   {
      int flag = DataViewModel.flag;
      int i = 0;
      Iterator points = com.valrinix.util.geometry.ShapeUtils.toFloatPoints(shape).iterator();
      // Walks a fresh point list and stops at the first equal point, so a duplicated vertex
      // selects its earliest index; with no match the index falls back to 0.
      while (points.hasNext())
      {
         Point2D pt = (Point2D) points.next();
         if (pt.equals(selectedPoint))
         {
            selectedIndex = i;
            return;
         }
         i++;
         if (flag != 0)
         {
            break;
         }
      }
      selectedIndex = 0;
   }

   public Collection getRectangles()
   {
      int flag = DataViewModel.flag;
      Set handleKeys = handleRects.keySet();
      Iterator keys = handleKeys.iterator();
      while (keys.hasNext())
      {
         Point2D pt = (Point2D) keys.next();
         updateHandleRect(pt);
         if (flag != 0)
         {
            break;
         }
      }
      // Returns the map's live values view, so the rectangles move whenever handles are refreshed.
      return handleRects.values();
   }

   public void paint(Graphics pg)
   {
      int flag = DataViewModel.flag;
      Collection allRects = getRectangles();
      Iterator rects = allRects.iterator();
      while (rects.hasNext())
      {
         Rectangle rect = (Rectangle) rects.next();
         ((Graphics2D) pg).draw(rect);
         if (flag != 0)
         {
            break;
         }
      }
   }

}
