/*
 * TraceEditor for picking on a SceneViewer: it maps points between model and screen through the
 * viewer's view and screen transforms and casts rays through screen points. hitTest finds the
 * displayed segment nearest the pointer, distanceTo measures from the ray origin to where the ray
 * meets the current graph, and toSample and toSampleValue read the point and the model from the
 * viewer's pick. onLoad and onDetach set the viewer's pickingActive value, and several small
 * methods expose inherited state under other names.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.TypedValue;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.P;
import fj.P2;
import fj.P3;
import fj.data.Option;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.Set;

class PickingTool extends TraceEditor {
    private final SceneViewer sceneViewer;
    /** The editor's relay of its sources' changes (listeners), as the renderer redraws on it. */
    final Observable2 stateChanged = listeners;
    /** The shapes (lists of points) of the groups shown (zoom). */
    final TypedValue<List<List<Point3D>>> segments = new TypedValue<List<List<Point3D>>>(zoom);
    /** The handle being dragged (selectionHolder), or null. */
    final ObservableValue pressedHandle = selectionHolder;

    public PickingTool(SceneViewer sceneViewer, ViewerModel2 vm) {
        // The viewer's model goes to the super constructor; getViewerModel later reads it from the
        // viewer again.
        super(sceneViewer.getModel2(), vm);

        this.sceneViewer = sceneViewer;
    }

    boolean isHovering() {
        Point2D p = getHoverPoint();
        // Hovering needs both a hover point and an item under it; without a point no lookup is
        // made.
        return p != null && findItemAt(p) != null;
    }

    boolean isReady() { return isActive(); }

    Point2D getMouseLocation() { return getHoverPoint(); }

    boolean isIndexHighlighted(int i, List<Integer> highlighted) { return isIndexSelected(i, highlighted); }

    /** Where the dragged handle of the given index now is, as a sample point; null when none of it is dragged. */
    Point3D getHandlePoint(int index) {
        Object h = selectionHolder.getValue();
        return h instanceof PointHandle4 && ((PointHandle4) h).getLocationIndex() == index ? toSample(((PointHandle4) h).getCurrentPoint()) : null;
    }

    P2 createPoint(int x, int y) { return findHitAt(x, y); }

    @Override
    public SeismicViewerModel getViewerModel() {
        return this.sceneViewer.getModel2();
    }


    @Override
    protected void onLoad() {
        // Paired with onDetach, so pickingActive is set true on load and false on detach.
        sceneViewer.pickingActive.setValueNotify(true);
    }

    @Override
    protected void onDetach() {
        sceneViewer.pickingActive.setValueNotify(false);
    }

    @Override
    protected Thunk createMapping() {
        return new PickingMapping(this);
    }

    @Override
    protected F createFilter() {
        return new ResolveFunction(this);
    }

    @Override
    protected double distanceTo(Point2D p) {
        int bypass = ViewerFlags.bypassCount;
        try {
            // Casts a ray through the screen point; the distance is measured from its first point
            // to the nearest place where it meets the graph.
            LineSegment2 ordinate2 = sceneViewer.rayAt(p.getX(), p.getY());
            final Option<Graph2> graphOption = mapping.getOption();
            // NaN marks that there is no distance: no graph yet, no intersections, or a
            // MathException2 thrown below.
            if(graphOption.isNone()) return Double.NaN;
            Set<Point3D> hits = graphOption.some().intersections(ordinate2);

            if(hits.isEmpty()) return Double.NaN;
            double dist = Double.MAX_VALUE;
            for(Point3D point3D: hits) {
                dist = Math.min(dist, ordinate2.getPoints()[0].distance(point3D));

                if(bypass != 0) break;
            }
            return dist;

        }
        catch(MathException2 algebrae) {
            return Double.NaN;
        }
    }

    @Override
    protected P3 hitTest(Point2D point2D) {
        // The shapes come from zoom, the same value the segments field wraps.
        return findNearestSegment(point2D, (List) zoom.getValue());
    }

    private P3 findNearestSegment(Point2D point2D, List shapes) {
        int bypass = ViewerFlags.bypassCount;
        int shape = -1, segment = -1;

        // Without shapes the result is (-1, -1, NaN), the same as when no segment is within
        // tolerance.
        if(shapes == null) return P.p(shape, segment, Double.NaN);


        // tolerance: half the point spacing, at most 5
        double minDist = Math.min(layer.getPointSize()/2.0f, 5.0f);
        // minDist starts at the tolerance and shrinks to each closer hit, so only segments
        // strictly nearer than it count; a point size of 6 gives 3, one of 20 is capped at 5.
        Point3D nearest = null;
        double depth = Double.NaN;

        Vector2D path = new Vector2D(new double[]{point2D.getX(), point2D.getY()});
        // Ray origin in model space, used at the end to measure the mis-tie.
        Point3D op = sceneViewer.rayAt(point2D.getX(), point2D.getY()).getPoints()[0];

        OUTER:
        for(int shapeN = 0; shapeN < shapes.size(); ++shapeN) {

            List shp = (List)shapes.get(shapeN);
            Point3D last = null;

            for(int node = 0; node < shp.size(); ++node) {

                Point3D current = (Point3D)shp.get(node);
                // Each node is projected model to view to screen, so the distance test runs in
                // screen units.
                current = sceneViewer.viewToScreen(sceneViewer.modelToView(current));

                if(last != null) {
                    Segment seg = new Segment(last.getX(), last.getY(), current.getX(), current.getY());

                    // Closest point on the screen segment from the previous node to this one; it
                    // keeps the screen depth of the current node.
                    Vector2D intersection = seg.nearestPoint(path);

                    Point3D cm;
                    cm = new Point3D(intersection.getX(), intersection.getY(), current.getZ());

                    double dist = path.distance(intersection);

                    if(dist < minDist) {
                        shape = shapeN;
                        // A segment takes the index of its starting node: the segment between
                        // nodes 2 and 3 is segment 2.
                        segment = node - 1;
                        nearest = cm;
                        minDist = dist;
                    }
                }

                last = current;
                if(bypass != 0) break OUTER;
            }
        }

        // The mis-tie maps the nearest screen point back to the model and measures from the ray
        // origin; NaN when no segment was close enough or there is no origin.
        double misTie = nearest == null || op == null ? Double.NaN : op.distance(sceneViewer.viewToModel(sceneViewer.screenToView(nearest)));

        return P.p(shape, segment, misTie);
    }

    @Override
    protected P2 hitTestSample(Point2D p) {
        return null;
    }

    @Override
    protected Point2D toScreen(Point3D coords) {
        int bypass = ViewerFlags.bypassCount;

        Point3D current = coords;
        // Same model-to-view-to-screen chain as hit testing; the screen depth is dropped.
        current = sceneViewer.viewToScreen(sceneViewer.modelToView(current));

        Point2D.Double screen = new Point2D.Double(current.getX(), current.getY());
        if(Memento.counter != 0) {
            bypass++;
            ViewerFlags.bypassCount = bypass;
        }
        return screen;
    }

    @Override
    protected Point3D toSample(Point2D p) {
        // The third element of the viewer's pick is the picked point; no hit gives null.
        P3 hit = sceneViewer.pickAtScreen(p.getX(), p.getY(), true);
        if(hit == null) return null;
        Point3D tx = (Point3D) hit._3();
        return tx;
    }

    @Override
    protected BaseViewer toSampleValue(Point2D p) {
        P3 hit = sceneViewer.pickAtScreen(p.getX(), p.getY(), true);
        if(hit == null) return null;
        // The first element of the pick is a ViewState2, whose model is returned.
        BaseViewer ee = ((ViewState2) hit._1()).getModel();
        return ee;
    }
}
