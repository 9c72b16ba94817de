/*
 * Lets the user edit a polyline with the mouse while the model is enabled, working on a private
 * copy of its points in the `points` list. refreshPoints fills that copy from the model's
 * polyline, and the mouse handlers add, move and remove entries in it, snapping each new position
 * to nearby curves of the wrapped volume layers. commitPoints hands the copy back with
 * model.setPoints. While editing, getPoints2 returns the copy, so the superclass draws the edited
 * line. dragIndex and pressIndex hold the point currently being moved, and cursorHolder carries
 * hover feedback out through getRightProperty.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.ui.InputEvents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public class EditablePointLayer extends PointSeriesLayer implements InteractionHandler2, MouseListener, MouseMotionListener, IntRangeProvider
{
    /**
     * Volume layer view models that snapPoint and insertSnapPoints search for curves near a
     * position; when this list is empty, snapping only rounds the position.
     */
    private final ObservableList layers;
    /**
     * Working copy of the polyline, in model coordinates; it is converted with
     * pointModel.toScreenPoint for drawing and hit-testing.
     */
    private final List points = new ArrayList();
    /**
     * Index of the point that follows the mouse on every move or drag, set by a release on a point
     * or by appending; null when no point is being placed.
     */
    private Integer dragIndex = null;
    /**
     * Index of the point under a plain left press; it moves only while the mouse is dragged, and a
     * release farther than the drag threshold from the press clears it.
     */
    private Integer pressIndex = null;
    /**
     * Holds the crosshair cursor while the mouse is within 5 pixels of a point, otherwise null.
     */
    protected final ObservableValue cursorHolder = new ObservableValue();
    protected final ChangeListener modelListener;
    /**
     * Position of the last press; a release is compared with it to tell a click from a drag.
     */
    private Point lastMousePoint;

    public EditablePointLayer(PolylineModel model, ViewerSettings baseModel, ObservableList volumeLayers)
    {
        super(model, baseModel);

        modelListener = new ConditionalRefreshListener(this);

        lastMousePoint = new Point(-6, -6);

        layers = ModelFactory.wrap(volumeLayers);

        // Registered last, so the listener only sees a layer whose fields are already set.
        model.changeSource.addChangeListener(modelListener);
    }

    @Override
    public void paint(Graphics2D g, Rectangle rect)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        super.paint(g, rect);

        // Dots are drawn only while editing, on top of the line the superclass paints, at the
        // screen position of each working point.
        if (isEditing())
        {
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(1F));

            for (Iterator it = points.iterator(); it.hasNext();)
            {
                Point2D p = (Point2D) it.next();
                g.draw(createDot(pointModel.toScreenPoint(p), 6F));

                if (Q)
                    break;
            }
        }
    }

    /**
     * Replaces the working copy with the model's current polyline; a null polyline leaves the copy
     * empty. refreshBounds then runs so the layer's extent follows the new list.
     */
    public void refreshPoints()
    {
        points.clear();
        PolylinePath poly = model.getPolyline();

        if (poly != null)
            points.addAll(poly.getPointsCopy());

        refreshBounds();
    }

    public void commitPoints()
    {
        // Copied before clearing: passing points itself would hand the model a list that the next
        // lines have emptied.
        List result = new ArrayList(points);
        dragIndex = null;
        points.clear();
        model.setPoints(result);
    }

    @Override
    protected List getPoints2()
    {
        if (isEditing())
            return points;
        else
            return super.getPoints2();
    }

    private boolean isEditing()
    {
        return model.isEnabled();
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (!isEditing())
            return;

        lastMousePoint = e.getPoint();

        if (InputEvents.isLeftClick(e) && !InputEvents.isNotPlainClick(e))
        {
            // While a point already follows the mouse, a press does not pick up another one.
            if (dragIndex != null)
                return;

            int k = nearestPointIndex(lastMousePoint);

            // A press on empty space leaves pressIndex unchanged.
            if (k >= 0)
                pressIndex = Integer.valueOf(k);
        }
    }

    /**
     * Distances are measured in screen pixels after converting each model point. The result is -1
     * for an empty list, because minDist stays at Double.MAX_VALUE, or when the nearest point is
     * more than 5 pixels away. The strict comparison keeps the earlier index on a tie: with points
     * at 3 and 3 pixels, index 0 wins.
     */
    private int nearestPointIndex(Point point)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        double minDist = Double.MAX_VALUE;
        int nearest = -1;

        for (int i = 0; i < points.size(); i++)
        {
            Point2D curr = (Point2D) points.get(i);

            double dist = point.distance(pointModel.toScreenPoint(curr));

            if (dist < minDist)
            {
                minDist = dist;
                nearest = i;
            }
            if (Q)
                break;
        }

        return minDist > 5D ? -1 : nearest;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        if (!isEditing())
            return;

        Point next = e.getPoint();

        // A double-click is handled before anything else: it sets the model's change source to
        // false, drops both indices and consumes the event.
        if (InputEvents.isDoubleClick(e))
        {
            model.changeSource.setValueNotify(Boolean.valueOf(false));
            pressIndex = null;
            dragIndex = null;
            e.consume();
            return;
        }

        int i = nearestPointIndex(next);

        if (InputEvents.isLeftClick(e))
        {
            // A press on a point followed by a drag has already moved the point in handleDrag, so
            // this release only ends that drag.
            if (pressIndex != null && !InputEvents.isWithinDragThreshold(next, lastMousePoint))
            {
                pressIndex = null;
                return;
            }

            // A click on an existing point while nothing is placed picks that point up; it then
            // follows the mouse until the next click.
            if (dragIndex == null && i >= 0)
            {
                dragIndex = Integer.valueOf(i);

                return;
            }

            // A release beyond the drag threshold from its press adds no point.
            if (!InputEvents.isWithinDragThreshold(next, lastMousePoint))
                return;

            boolean appended = false;

            // Appends a moving end point. On an empty list an anchor is added first, so the first
            // click creates two points: for click P, the list becomes [P, P] with dragIndex 1.
            if (dragIndex == null)
            {
                if (points.size() == 0)
                    points.add(snapPoint(next));

                dragIndex = Integer.valueOf(points.size());
                points.add(snapPoint(next));
                insertSnapPoints();
                appended = true;
            }

            // When a point was already following the mouse, the click fixes a snapped copy at
            // dragIndex and moves dragIndex up by one onto the still-moving point. For example,
            // [A, B, M] with dragIndex 2 becomes [A, B, P, M] with dragIndex 3.
            if (!appended || Q)
            {
                points.add(dragIndex.intValue(), snapPoint(next));
                insertSnapPoints();

                dragIndex = Integer.valueOf(dragIndex.intValue()+1);
            }
            refreshBounds();
            e.consume();

            if (!Q)
                return;
        }

        if (InputEvents.isRightClick(e))
        {
            // Right-clicks act only within 5 pixels of a point.
            if (i < 0)
                return;

            // 128 and 64 are the java.awt.event.InputEvent masks CTRL_DOWN_MASK and
            // SHIFT_DOWN_MASK.
            boolean ctrlDown = 0 != (e.getModifiersEx() & 128);
            boolean shiftDown = 0 != (e.getModifiersEx() & 64);

            // Ctrl removes the point and all after it, Shift removes all points up to it
            removal:
            if (ctrlDown || shiftDown)
            {
                // Removing index i until the size is at most i truncates the list to i entries:
                // with 5 points and i = 2, it keeps 2. The labelled break then skips the Shift
                // block, so Ctrl+Shift acts like Ctrl alone.
                if (ctrlDown)
                    do
                    {
                        if (points.size() <= i)
                            break removal;

                        points.remove(i);
                    } while (!Q);

                // Removing the head i + 1 times drops indices 0 to i: with i = 2, the first three
                // points go.
                if (shiftDown)
                    for (int k = 0; k <= i; k++)
                    {
                        points.remove(0);

                        if (Q)
                            break;
                    }
            } else
            {
                points.remove(i);
            }

            // Both indices are dropped because removal shifts positions.
            dragIndex = null;
            pressIndex = null;
            refreshBounds();
            e.consume();
        }
    }

    // Inserts vertices of nearby curves that lie between two consecutive points
    private void insertSnapPoints()
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        if (layers.size2() == 0)
            return;

        // Each consecutive pair is visited except the one starting at dragIndex, whose end still
        // follows the mouse.
        for (int i = 1; i < points.size(); i++)
        {
            if (dragIndex == null || dragIndex.intValue() != i-1)
            {
                Point2D last = (Point2D) points.get(i-1);
                Point2D next = (Point2D) points.get(i);

                List list = new ArrayList();

                for (Iterator iter = layers.iterator(); iter.hasNext();)
                {
                    VolumeViewModel vvm = (VolumeViewModel) iter.next();
                    // Collects curve hits within 2 units of the segment's start point.
                    list.addAll(((GeoModel2)vvm.getLayerModel()).findAllAt(last.getX(), last.getY(), 2.0D));

                    if (Q)
                        break;
                }
                if (!list.isEmpty())
                {
                    for (Iterator it = list.iterator(); it.hasNext();)
                    {
                        SortedPoint hit = (SortedPoint) it.next();
                        // The code treats the projection's Y as the distance of the end point from
                        // the hit curve and its X as the position along that curve; the end must
                        // lie within 2 units of the curve.
                        Point2D nextProject = hit.origin.getCurve().getBuilder().projectOnto(next);

                        if (Math.abs(nextProject.getY()) <= 2.0D)
                        {
                            double startPos = hit.origin.sample(hit.position);
                            double endPos = nextProject.getX();

                            List curvePoints = hit.origin.getCurve().getPointsCopy();
                            List lengths = hit.origin.getCurve().getInteriorLengths();

                            // Forward pass, for a start before the end: inserts the curve vertices
                            // whose cumulative length lies more than 2 beyond the start and more
                            // than 2 before the end. For start 10, end 50 and lengths [5, 20, 40,
                            // 49], it inserts the vertices at 20 and 40. Length k belongs to curve
                            // point k + 1. Inserting at i++ keeps the vertices in order, and
                            // dragIndex is bumped so it stays on the same point.
                            for (int k = 0; k < lengths.size(); k++)
                            {
                                double length = ((Double)lengths.get(k)).doubleValue();

                                if (length-startPos > 2.0D && endPos-length > 2D)
                                {
                                    if (dragIndex != null && i <= dragIndex.intValue())
                                        dragIndex = Integer.valueOf(dragIndex.intValue()+1);

                                    points.add(i++, curvePoints.get(k+1));
                                }

                                if (Q)
                                    break;
                            }

                            // Reverse pass for an end before the start, inserting vertices in
                            // decreasing length order under the same 2-unit margins.
                            for (int j = lengths.size()-1; j >= 0; j--)
                            {
                                double length = ((Double)lengths.get(j)).doubleValue();

                                if (length-endPos > 2D && startPos-length > 2D)
                                {
                                    if (dragIndex != null && i <= dragIndex.intValue())
                                        dragIndex = Integer.valueOf(dragIndex.intValue()+1);

                                    points.add(i++, curvePoints.get(j+1));
                                }

                                if (Q)
                                    break;
                            }
                        }
                        if (Q)
                            break;
                    }
                }
            }
            if (Q) break;
        }
    }

    private Point2D snapPoint(Point next)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        // Converts the screen position to model coordinates and rounds it to whole units before
        // searching.
        Point2D p1 = pointModel.getOverlayAt(next.x, next.y);

        p1.setLocation(Math.round(p1.getX()), Math.round(p1.getY()));

        if (layers.size2() == 0)
            return p1;

        // The search radius is 6 scaled by the current zoom factor.
        double radius = 6D*pointModel.commitSelection().getZoomFactor();
        List list = new ArrayList();

        for (Iterator iter = layers.iterator(); iter.hasNext();)
        {
            VolumeViewModel vvm = (VolumeViewModel) iter.next();
            list.addAll(((GeoModel2)vvm.getLayerModel()).findAllAt(p1.getX(), p1.getY(), radius));
            if (Q)
                break;
        }

        if (list.isEmpty())
            return p1;

        // With two or more hits, the list is sorted by SortedPoint's own ordering. The result is
        // the intersection of the first two hits' curves that lies closest to the rounded point,
        // falling back to the first hit's point when those curves do not cross.
        if (list.size() > 1)
        {
            Collections.sort(list);
            Point2D intersect = nearestIntersection(((SortedPoint)list.get(0)).origin.getCurve(), ((SortedPoint)list.get(1)).origin.getCurve(), p1);

            if (intersect != null)
                return intersect;
        }
        return ((SortedPoint)list.get(0)).toPoint();
    }

    /**
     * Tests each segment of p against each segment of q and returns the crossing nearest p2, or
     * null when none cross; on equal distances the first one found is kept.
     */
    public Point2D nearestIntersection(PolylinePath p, PolylinePath q, Point2D p2)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        double minDist = Double.MAX_VALUE;
        Point2D.Double pt = null;
        for (Iterator it = p.getSegments().iterator(); it.hasNext();)
        {
            Segment s = (Segment) it.next();
            for (Iterator ib = q.getSegments().iterator(); ib.hasNext();)
            {
                Segment t = (Segment) ib.next();
                Vector2D intersect = s.intersectWith(t);

                if (intersect != null)
                {
                    Point2D.Double candidate = new Point2D.Double(intersect.getX(), intersect.getY());
                    double dist = p2.distance(candidate);
                    if (dist < minDist)
                    {
                        pt = candidate;
                        minDist = dist;
                    }
                }
                if (Q)
                    break;
            }
            if (Q)
                break;
        }
        return pt;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        handleDrag(e, true);
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        handleDrag(e, false);
    }

    public void handleDrag(MouseEvent e, boolean dragged)
    {
        boolean Q = AbstractArrowOverlay.renderToggle;
        // A point picked up by a click follows plain moves as well as drags, and takes priority
        // over pressIndex.
        if (dragIndex != null)
        {
            points.set(dragIndex.intValue(), snapPoint(e.getPoint()));
            refreshBounds();

            if (!Q)
                return;
        }
        // A pressed point moves only while the button is held.
        if (pressIndex != null && dragged)
        {
            int k = pressIndex.intValue();
            points.set(k, snapPoint(e.getPoint()));
            refreshBounds();
            e.consume();

            if (!Q)
                return;
        }

        boolean over = nearestPointIndex(e.getPoint()) >= 0;
        // Predefined cursor 1 is Cursor.CROSSHAIR_CURSOR; null is published when the mouse is not
        // near a point.
        cursorHolder.setValueNotify(over ? Cursor.getPredefinedCursor(1) : null);
    }

    @Override
    public ValueWrapper getRightProperty()
    {
        return cursorHolder;
    }

    @Override
    public ValueWrapper getLeftProperty()
    {
        return null;
    }

    @Override
    public KeyListener getKeyListener()
    {
        return null;
    }

    @Override
    public MouseListener getMouseListener()
    {
        return this;
    }

    @Override
    public MouseMotionListener getMouseMotionListener()
    {
        return this;
    }

    @Override
    public MouseWheelListener getMouseWheelListener()
    {
        return null;
    }

    @Override
    public List getItemsAt(int x, int y)
    {
        // Returns null when no shape exists or the mouse is more than 3 pixels from it; otherwise
        // the single item is whatever model.setPolyline returns for the current selection state.
        if (shape == null)
            return null;

        if (ShapeUtils.distanceToShape(x, y, shape, false) > 3D)
            return null;
        
        List result = new ArrayList();
        
        result.add(model.setPolyline(pointModel.getSelectionState()));
        
        return result;
    }
    
    /**
     * Static access to the private isEditing for other classes in this package.
     */
    static boolean isEditingOf(EditablePointLayer layer)
    {
    	return layer.isEditing();
    }
}
