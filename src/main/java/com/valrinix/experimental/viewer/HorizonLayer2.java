/*
 * Draws the picked points of a horizon in an OpenGL view and lets the user add and remove them
 * with the mouse. The constructor derives an enabled flag from horizon visibility and the
 * propagator's enabled state, a cached value from the viewer state, and the list of picked points.
 * It registers these values with the horizon colour and thickness as the layer's sources.
 * drawFrame draws every picked point plus an optional extra sample, each positioned by
 * computeGeometry. Left clicks pick a surface position and add it through the propagator, and
 * double clicks clear the viewer selection. Right clicks remove the nearest drawn point under the
 * cursor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.AxisDomain;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.InputEvents;

import fj.P3;
import fj.data.Option;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class HorizonLayer2 extends AbstractGLLayer {
    private final Horizon horizon;
    private final HorizonPropagator propagator;
    private final ValueWrapper enabledFlag;
    private final ValueWrapper thicknessProp;
    private final Thunk visibleList;
    private final ValueWrapper horizonListProp;
    private final MouseListener mouseHandler = new ViewerMouseAdapter2(this);

    public HorizonLayer2(SceneViewer sceneViewer, Horizon horizon) {
        super(sceneViewer);
        this.horizon = horizon;
        this.propagator = horizon.getPropagator();
        // getMouseListener casts this combined value to Boolean to decide whether the layer takes
        // mouse input.
        this.enabledFlag = Thunk.combine(horizon.visibleProperty, propagator.enabled);
        // Mapped from the viewer state through PointToHorizonFunction. The combined matrix is
        // added as an extra dependency, so a change in the view transform also invalidates the
        // cached result.
        this.thicknessProp = Thunk.cachedOptions()
                .replaceWith(sceneViewer.viewState, new PointToHorizonFunction(this))
                .addDependencies(new ChangeSource[]{sceneViewer.combinedMatrix});
        this.visibleList = Thunk.threadedOptions().orElse(thicknessProp, enabledFlag);
        // drawFrame and right-click removal both read this value as a List of HorizonSample, and
        // both treat null as an empty list.
        this.horizonListProp = Thunk.defaultOptions().orElse(propagator.pickedPoints, horizon.visibleProperty);
        // Colour is registered here because drawHorizonPoint reads it on every draw.
        attachSources(new Observable2[]{
                visibleList,
                horizonListProp,
                horizon.colorProp,
                horizon.thicknessAux
        });
    }

    @Override
    public MouseListener getMouseListener() {
        // While disabled the layer offers no mouse listener at all, so handleMouse is never
        // reached through it.
        return ((Boolean) enabledFlag.getValue()) ? mouseHandler : null;
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        int counter = ViewerFlags.counter;
        // A None result means no extra sample is drawn this frame; the picked points are still
        // drawn.
        Option<HorizonSample> in = (visibleList.evaluateAsync());
        HorizonSample point = in.isNone() ? null
                : (HorizonSample) in.some();

        List<HorizonSample> selectedPoints = (List<HorizonSample>) horizonListProp.getValue();
        // GL setup only happens when there is at least one thing to draw. The finally block runs
        // disposeGL even if a draw call throws.
        if (point != null
                || (selectedPoints != null && !selectedPoints.isEmpty())) {
            GL gl = drawable.getGL();
            try {
                initGL(gl);
                if (selectedPoints != null)
                    for (HorizonSample selectedPoint : selectedPoints) {
                        drawHorizonPoint(gl, selectedPoint);
                        if (counter != 0) {
                            break;
                        }
                    }
                if (point != null)
                    drawHorizonPoint(gl, point);
            } finally {
                disposeGL(gl);
            }
        }
    }

    private void drawHorizonPoint(GL gl, HorizonSample point) {
        Point3D transformed = computeGeometry(point);
        if (transformed == null) {
            return;
        }
        ValueWrapper colorProp = horizon.colorProp;
        // Marker size grows with horizon thickness: a thickness of 2 gives 1 and a thickness of 6
        // gives 1 + 4/4 = 2.
        viewer.drawPoint(gl, 1 + (horizon.getThickness() - 2f) / 4,
                viewer.toScreenX((float) transformed.getX()),
                viewer.toScreenY((float) transformed.getY()),
                transformed.getZ(),
                (Color) colorProp.getValue());
    }

    /**
     * Returns null to skip a sample in two cases. The first is when the horizon has a sample and
     * floatProp, rounded, differs from the sample's index (3.6 rounds to 4, so only index 4 is
     * kept). The second is when sampleAt finds nothing at the current sample width. Otherwise the
     * point is built as time, offset and weight.
     */
    private Point3D computeGeometry(HorizonSample horizonSample) {
        if (horizon.hasSample()
                && Math.round((Float) horizon.floatProp.getValue()) != horizonSample.index) {
            return null;
        }
        HorizonSample horizonSample1 = horizon.sampleAt(horizonSample, viewer.getModel2().getSampleWidth());
        if (horizonSample1 == null) {
            return null;
        }
        return new Point3D(horizonSample1.time, horizonSample1.offset, horizonSample1.weight);
    }

    /**
     * A left single click picks the surface under the cursor and asks the propagator to add it,
     * and a left double click clears the viewer selection. A right click removes the nearest
     * picked point within its marker radius, or clears the selection when no point is near.
     * Handled events are consumed.
     */
    private void handleMouse(MouseEvent event) {
        int counter = ViewerFlags.counter;
        if (InputEvents.isLeftClick(event)) {
            event.consume();
            if (InputEvents.isSingleClick(event)) {
                SeismicSource rawKey = pickAt(event.getPoint());
                if (rawKey != null) {
                    // tryAddPoint reports a rejection as a returned message rather than an
                    // exception, and a non-null message is shown in an error dialog.
                    String error = propagator.tryAddPoint(rawKey);
                    if (error != null) {
                        ErrorDialogs.showError(event.getComponent(), error);
                    }
                }
                if (counter == 0) {
                    return;
                }
            }

            boolean isDoubleClick = InputEvents.isDoubleClick(event);
            if (!isDoubleClick)
                return;

            viewer.clearSelection();
            if (counter == 0) {
                return;
            }
        }

        boolean rightClick = InputEvents.isRightClick(event);
        if (rightClick) {
            event.consume();
            HorizonSample horizonSample = findNearestHorizon(event.getPoint(), (List<HorizonSample>) horizonListProp.getValue());
            if (horizonSample != null) {
                propagator.removePoint(horizonSample);
                if (counter == 0) {
                    return;
                }
            }

            viewer.clearSelection();
        }
    }

    /**
     * Follows the same picking path as a left click but only builds a candidate point without
     * adding it. It returns null when nothing is hit or when createPoint throws a
     * ValidationException.
     */
    private HorizonSample findHorizonAt(Point2D location) {
        SeismicSource rawKey = pickAt(location);
        if (rawKey == null) {
            return null;
        }
        try {
            return propagator.createPoint(rawKey);
        } catch (ValidationException e) {
            return null;
        }
    }

    /**
     * The third element of the pick is the 3D hit point. Its x and y become the plane point, and
     * z, paired with the current sample width, becomes the position. The horizon's axis domain and
     * float value form the display range. Returns null when the viewer pick finds nothing.
     */
    private SeismicSource pickAt(Point2D location) {
        P3 pick = viewer.pickAtScreen(location.getX(), location.getY(), true);
        if (pick == null) {
            return null;
        }
        Point3D point = (Point3D) pick._3();
        PlanePoint planePoint = PlanePoint.of(point.getX(), point.getY());
        ValueSource position = ValueSource.of(viewer.getModel2().getSampleWidth(), point.getZ());
        KeyedSurveyMap rawKey = new KeyedSurveyMap(planePoint, createDisplayRange(), position);
        return rawKey;
    }

    private ValueSource createDisplayRange() {
        return ValueSource.of((AxisDomain) horizon.curveProp.getValue(),
                ((Float) horizon.floatProp.getValue()).floatValue());
    }

    /**
     * Casts a ray from the screen position and applies the model transform to both ray ends and to
     * each point. It then measures the ray-to-point distance. A point qualifies only when that
     * distance is below its screen-derived marker radius, and the closest qualifying point wins.
     * Null or empty lists give null.
     */
    private HorizonSample findNearestHorizon(Point2D location, List<HorizonSample> points) {
        int counter = ViewerFlags.counter;
        if (points == null || points.isEmpty()) {
            return null;
        }
        LineSegment2 search = viewer.rayAt(location.getX(), location.getY());
        // Starting at Double.MAX_VALUE lets the first qualifying point always replace it.
        double minD = Double.MAX_VALUE;
        HorizonSample nearest = null;
        for (HorizonSample point : points) {
            Point3D position = viewer.toModelSpace(computeGeometry(point));
            float markerRadius = viewer.screenDistance(position.getX(), position.getY(), position.getZ());

            double distance = new LineSegment2(viewer.applyModelTransform(search.getStart()), viewer.applyModelTransform(search.getEnd()))
                    .distanceTo(viewer.applyModelTransform(position));
            if (distance < markerRadius
                    && distance < minD) {
                minD = distance;
                nearest = point;
            }
            if (counter != 0) {
                break;
            }
        }
        return nearest;
    }

    /**
     * Static entry points let other classes in the package reach the private mouse and picking
     * handlers.
     */
    static void dispatchMouse(HorizonLayer2 layer2, MouseEvent event) {
        layer2.handleMouse(event);
    }

    static HorizonSample pickHorizon(HorizonLayer2 layer2, Point2D point2D) {
        return layer2.findHorizonAt(point2D);
    }
}
