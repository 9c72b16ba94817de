/*
 * Lets the user edit a closed polyline on a horizon and draws it as a translucent vertical ribbon
 * that follows the horizon surface. Gestures queued in pendingEvents are drained on the GL thread
 * at the start of drawFrame, where handleEvent selects, moves, removes or inserts markers on the
 * current HorizonSurface. Removals are written back to the layer's point list by publishPolyline.
 * buildPolyline makes a HorizonSurface from the stored 2D points and the horizon's depth map.
 * Scene, horizon, point, flag and display mode changes reach repaintListener.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

/**
 * Shows the polyline created by the user on a horizon.
 */
public class PolylineViewer extends AbstractGLViewer {

    protected final SceneViewer context;
    protected final SeismicViewerModel model;
    private ValueWrapper sourceValue;
    /**
     * Gestures waiting for the GL thread; drained under this viewer's lock in drainPendingEvents.
     */
    private final LinkedList pendingEvents = new LinkedList();
    protected Thunk targetValue;
    private final ChangeListener valueListener = new ItemAddListener(this);
    protected final ValueWrapper horizonValue;
    protected final ValueWrapper colorValue;
    protected final ValueWrapper dataValue;
    /**
     * Current editable polyline; while it is null, drawFrame and handleEvent return without doing
     * anything.
     */
    private HorizonSurface polyline;
    private com.valrinix.experimental.viewer.model.SeismicSelectionModel outputModel;
    /**
     * Number of pieces each polyline edge is cut into, so the ribbon follows the horizon's height
     * between markers.
     */
    float sampleCount = 50f;
    private DerivedProperty handleA;
    private DerivedProperty handleB;
    private com.valrinix.util.ObservableValue pointsValue;
    private final ChangeListener repaintListener = new RefreshListener4(this);

    /**
     * @param context the viewer context (owner)
     */
    public PolylineViewer(SceneViewer context) {
        super();
        int flag = ViewerFlags.flag;
        this.context = context;
        model = context.getModel2();
        // Read from the layer that is current at construction; the field is final, so a later
        // layer change does not replace it.
        dataValue = ((ViewerLayerModel) context.getModel2().layerValue.getValue()).sizeSettings.flagValue;
        sourceValue = Thunk.defaultOptions().orElse(context.pickValue, dataValue);
        targetValue = Thunk.defaultOptions().orElse(context.traceValue, dataValue);
        sourceValue.addChangeListener(valueListener);
        horizonValue = createHorizonValue();
        colorValue = new HorizonColorWrapper(this, horizonValue);
        horizonValue.addChangeListener(repaintHandler);
        colorValue.addChangeListener(repaintHandler);
        ViewerLayerModel layer = (ViewerLayerModel) model.layerValue.getValue();
        pointsValue = layer.sizeSettings.points;
        // Same sizeSettings object whose flagValue became dataValue above, so the marker toggle
        // and the published points share one settings object.
        outputModel = layer.sizeSettings;
        handleA = new GeometryAccessor(this, horizonValue);
        handleB = new HorizonSourceAdapter2(this, horizonValue);
        context.sceneObservable.addChangeListener(repaintListener);
        handleA.addChangeListener(repaintListener);
        handleB.addChangeListener(repaintListener);
        pointsValue.addChangeListener(repaintListener);
        outputModel.flagValue.addChangeListener(repaintListener);
        horizonValue.addChangeListener(repaintListener);
        model.displayMode.addChangeListener(repaintListener);
        if (Memento.debugLevel != 0) {
            flag++;
            ViewerFlags.flag = flag;
        }
    }

    /**
     * Executes events which happened in another thread
     */
    protected synchronized void drainPendingEvents(GL gl) {
        int flag = ViewerFlags.flag;
        MouseGesture gesture;
        // poll returns null once the queue is empty, which ends the loop; gestures are handled in
        // arrival order.
        while (null != (gesture = (MouseGesture) pendingEvents.poll())) {
            handleEvent(gl, gesture);
            if (flag != 0) {
                break;
            }
        }
    }

    protected ValueWrapper createHorizonValue() {
        ViewerLayerModel current = (ViewerLayerModel) model.layerValue.getValue();
        return current.labelSource;
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        int flag = ViewerFlags.flag;
        GL gl = drawable.getGL();
        AbstractHorizonModel horizonModel;
        // With no horizon model nothing is drawn and queued gestures stay in the queue for a later
        // frame.
        if (null != (horizonModel = (AbstractHorizonModel) horizonValue.getValue())) {
            drainPendingEvents(gl);
        } else {
            return;
        }
        HorizonSurface current = polyline;
        if (null == current) return;
        // Copy of the marker list, so drawing iterates a fixed snapshot.
        List points = new ArrayList(current.listeners);
        try {
            gl.glEnable(GL.GL_LIGHT0);
            gl.glEnable(GL.GL_LIGHTING);
            gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
            // The offset applies only to filled polygons, moving the ribbon quads back relative to
            // its edge lines.
            gl.glPolygonOffset(3f, 1);
            float baseZ = context.toScreenY(horizonModel.getBaseValue());
            // Markers are drawn only while the settings flag is true; the selected one is red and
            // the rest use the horizon colour.
            if (((Boolean) outputModel.flagValue.getValue()).booleanValue()) {
                for (Iterator iterator = points.iterator(); iterator.hasNext();) {
                    TextMarker point = (TextMarker) iterator.next();
                    Color pointColor = point == current.selected ? Color.RED : (Color) colorValue.getValue();
                    point.drawAtDepth(gl, pointColor, context, HorizonSurface.getAverage(polyline));
                    if (flag != 0) {
                        break;
                    }
                }
            }
            ViewerGLUtils.applyColorPropertyAlpha(gl, colorValue, 0.5f);
            // Half the ribbon height: the base value in screen units divided by the vertical
            // scale, negated. For baseZ -20 and scale 2, delta is 10, so each sample spans the
            // horizon height minus 10 to plus 10.
            float delta = -1 * baseZ / ((Float) context.verticalScale.getValue()).floatValue();
            int size = points.size();
            int index = 0;
            while (index < size) {
                TextMarker p1 = (TextMarker) points.get(index);
                // The modulo wraps the last marker to the first, so the polyline is drawn closed;
                // with a single marker p1 and p2 coincide and every piece collapses to that point.
                TextMarker p2 = (TextMarker) points.get((index + 1) % size);
                float startX = p1.x;
                float startY = p1.y;
                float endX = p2.x;
                float endY = p2.y;
                Range2 rangeX = new Range2(startX, endX);
                Range2 rangeY = new Range2(startY, endY);
                int pointIndex = 0;
                // With sampleCount 50, piece 0 runs from t 0 to 0.02 and the last from 0.98 to 1;
                // the horizon is sampled at both ends of every piece.
                while (pointIndex < sampleCount) {
                    float t = pointIndex / sampleCount;
                    float t2 = (pointIndex + 1) / sampleCount;
                    float x1 = (float) rangeX.interpolate(t);
                    float x2 = (float) rangeX.interpolate(t2);
                    float y1 = (float) rangeY.interpolate(t);
                    float y2 = (float) rangeY.interpolate(t2);
                    float horizonZ = polyline.valueAt(x1, y1);
                    float nextHorizonZ = polyline.valueAt(x2, y2);
                    float z1 = horizonZ - delta;
                    float z2 = horizonZ + delta;
                    float nextZ1 = nextHorizonZ - delta;
                    float nextZ2 = nextHorizonZ + delta;
                    gl.glLineWidth(5);
                    gl.glBegin(GL.GL_LINES);
                    try {
                        gl.glVertex3f(x1, y1, z1);
                        gl.glVertex3f(x2, y2, nextZ1);
                        gl.glVertex3f(x1, y1, z2);
                        gl.glVertex3f(x2, y2, nextZ2);
                    } finally {
                        gl.glEnd();
                    }
                    gl.glShadeModel(GL.GL_SMOOTH);
                    // Face of the piece, drawn as a quad or, in the context's outline mode, as a
                    // line loop; the vertices go round the rectangle in order.
                    gl.glBegin(((Boolean) context.outlineMode.getValue()).booleanValue() ? GL.GL_LINE_LOOP : GL.GL_QUADS);
                    try {
                        gl.glVertex3f(x1, y1, z1);
                        gl.glVertex3f(x1, y1, z2);
                        gl.glVertex3f(x2, y2, nextZ2);
                        gl.glVertex3f(x2, y2, nextZ1);
                    } finally {
                        gl.glEnd();
                    }
                    pointIndex++;
                    if (flag != 0) {
                        break;
                    }
                }
                index++;
                if (flag != 0) {
                    return;
                }
            }
        } finally {
            // Restores lighting, line width and polygon offset even when drawing throws.
            gl.glDisable(GL.GL_LIGHT0);
            gl.glDisable(GL.GL_LIGHTING);
            gl.glLineWidth(1);
            gl.glPolygonOffset(0, 0);
            gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
        }
    }

    /**
     * Without a selection, a press near a marker either selects it (right button) or removes it
     * (other buttons). With a selection, the gesture ray is hit against the horizon: a right press
     * moves the selected marker there, another press removes it when more than one marker exists,
     * and any other gesture calls insertPoint at the hit. changed is set only on the removal
     * paths, so only removals publish.
     */
    protected void handleEvent(GL gl, MouseGesture gesture) {
        int flag = ViewerFlags.flag;
        if (null == polyline) return;
        boolean changed = false;
        LineSegment2 pickLine = context.rayFor(gesture);
        update: {
            if (null == polyline.selected) {
                if (!gesture.isPress()) return;
                TextMarker nearest = GeometryUtils.findPolylinePoint(pickLine, polyline.listeners, context);
                boolean rightButton = gesture.isRightButton();
                if (rightButton) {
                    polyline.selected = nearest;
                }
                if ((!rightButton || flag != 0) && nearest != null) {
                    if (polyline.listeners.size() > 0) {
                        polyline.removePoint(nearest);
                        changed = true;
                    }
                    // keep at least one point in the polyline
                    if (polyline.listeners.size() == 0) {
                        polyline.listeners.add(nearest);
                        polyline.selected = nearest;
                    }
                }
                if (flag == 0) {
                    break update;
                }
            }
            Point3D point3D = findNearestPoint(pickLine, polyline.horizon, HorizonSurface.getAverage(polyline));
            if (null != point3D) {
                if (gesture.isPress()) {
                    boolean rightButton = gesture.isRightButton();
                    if (rightButton) {
                        // movePoint returns the marker to keep selected, so the selection follows
                        // the moved point.
                        polyline.selected = polyline.movePoint(polyline.selected, point3D);
                    }
                    if ((!rightButton || flag != 0) && polyline.listeners.size() > 1) {
                        polyline.removePoint(polyline.selected);
                        polyline.selected = null;
                        changed = true;
                        if (flag != 0) {
                            polyline.insertPoint(point3D);
                        }
                    }
                } else {
                    polyline.insertPoint(point3D);
                }
            }
        }
        if (changed) {
            publishPolyline();
        }
    }

    /**
     * Converts each marker except the selected one through context.toWorldX and toWorldY and
     * replaces the output point list, notifying its listeners. With no polyline an empty list is
     * published, and a selected marker such as the placeholder from buildPolyline is never stored.
     */
    private void publishPolyline() {
        int flag = ViewerFlags.flag;
        List points = new ArrayList();
        if (null != polyline) {
            Iterator iterator = polyline.listeners.iterator();
            while (iterator.hasNext()) {
                TextMarker point = (TextMarker) iterator.next();
                if (point != polyline.selected) {
                    Point2D data = new Point2D.Double(context.toWorldX(point.x), context.toWorldY(point.y));
                    points.add(data);
                }
                if (flag != 0) {
                    break;
                }
            }
        }
        outputModel.points.setValueNotify(points);
    }

    private HorizonSurface buildPolyline() {
        int flag = ViewerFlags.flag;
        HorizonSurface result;
        AbstractHorizonModel horizonModel = (AbstractHorizonModel) horizonValue.getValue();
        // Returns null when there is no horizon model, and below when no depth map exists for the
        // current display mode and depth.
        if (null == horizonModel) {
            return null;
        }
        List positions = new ArrayList();
        HorizonAttribute attribute = horizonModel.getAttributeFor(model.getDisplayMode());
        Surface depthMap = null;
        // Slice mode samples the horizon slice for the display mode; otherwise the display mode's
        // attribute is sampled. Both use the horizon's current depth value.
        if (horizonModel.isSliceMode()) {
            depthMap = horizonModel.sliceAt(model.getDisplayMode(), ((Float) horizonModel.depthValue.getValue()).floatValue());
        } else {
            depthMap = horizonModel.attributeAt(attribute, ((Float) horizonModel.depthValue.getValue()).floatValue());
        }
        if (null == depthMap) return null;
        List dataPoints = (List) pointsValue.getValue();
        int index = 0;
        while (index < dataPoints.size()) {
            Point2D point = (Point2D) dataPoints.get(index);
            float x = context.toWorldX(point.getX());
            float y = context.toWorldY(point.getY());
            // The height comes from the depth map at the stored coordinates, before the context
            // converts them.
            float z = (float) depthMap.valueAt(point.getX(), point.getY());
            positions.add(new TextMarker(x, y, z));
            index++;
            if (flag != 0) {
                break;
            }
        }
        result = new HorizonSurface(this, horizonModel, depthMap, positions);
        // An empty list gets one placeholder at (0, 0) with NaN height, added to the list handed
        // to the surface and selected, so the next gesture takes handleEvent's selected-marker
        // path.
        if (positions.size() == 0) {
            TextMarker marker = new TextMarker(0, 0, Float.NaN);
            positions.add(marker);
            result.selected = marker;
        }
        return result;
    }

    /**
     * Maps the ray into the horizon's space, intersects it with the horizon and returns the hit
     * nearest the ray origin in world coordinates. Inline/crossline horizons transform with their
     * auxiliary dataset; others pass null. If nothing is hit and minZ is a number, the ray meets
     * the plane z = minZ instead and that point is returned with NaN height; otherwise the result
     * is null.
     */
    private Point3D findNearestPoint(LineSegment2 ray, AbstractHorizonModel horizonModel, float minZ) {
        int flag = ViewerFlags.flag;
        List intersections = horizonModel.findIntersections(context.toHorizonSpace(ray, horizonModel));
        // Starts at Double.MAX_VALUE, so the first hit at any finite distance becomes the closest.
        double closestDistance = Double.MAX_VALUE;
        Point3D closest = null;
        for (Iterator pointIterator = intersections.iterator(); pointIterator.hasNext();) {
            Point3D rawPoint = (Point3D) pointIterator.next();
            GeoReference auxData = null;
            if (horizonModel instanceof InlineCrosslineHorizonModel) {
                InlineCrosslineHorizonModel bridge = (InlineCrosslineHorizonModel) horizonModel;
                auxData = bridge.getAuxiliaryDataset();
            }
            Point3D worldPoint = context.transformFor(auxData).transformPoint(rawPoint);
            double z = worldPoint.distance(ray.getOrigin());
            if (z < closestDistance) {
                closestDistance = z;
                closest = worldPoint;
            }
            if (flag != 0) {
                break;
            }
        }
        if (null == closest && !Float.isNaN(minZ)) {
            Point3D zAxis = new Point3D(0, 0, minZ);
            Plane commonZPlane = new Plane(new Vector3(0, 0, 1), zAxis);
            Point3D intersection = commonZPlane.intersectRay(ray);
            if (null != intersection) closest = new Point3D(intersection.getX(), intersection.getY(), Double.NaN);
        }
        return closest;
    }

    /**
     * Static accessors give other classes in the package the private source value, gesture queue
     * and polyline; setPolyline returns the polyline it stored.
     */
    static ValueWrapper getSourceValue(PolylineViewer viewer) {
        return viewer.sourceValue;
    }

    static LinkedList getPendingEvents(PolylineViewer viewer) {
        return viewer.pendingEvents;
    }

    static HorizonSurface setPolyline(PolylineViewer viewer, HorizonSurface polyline) {
        viewer.polyline = polyline;
        return polyline;
    }

    static HorizonSurface rebuildPolyline(PolylineViewer viewer) {
        return viewer.buildPolyline();
    }
}
