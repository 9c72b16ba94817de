/*
 * Lets the user mark a section on a seismic view and evaluate the current horizon along it, and
 * draws the selection rectangle over the GL scene. All its values are derived from the viewer's
 * current-horizon wrapper: an enabled flag, a colour, a layer value, the drag rectangle combined
 * with that layer, and a node-map result exposed as the left property. A press records the picked
 * model and a start distance, and later events update the end distance. A plain left click on the
 * same model builds the path between start and end and evaluates the horizon on it. The static
 * methods give other classes in the package access to these private steps and state.
 */
package com.valrinix.experimental.viewer;

import fj.P3;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;

public class HorizonPickingTool extends AbstractGLViewer {
    private final SceneViewer viewer;
    private final com.valrinix.util.ValueWrapper horizonSource;
    private final com.valrinix.util.ValueWrapper enabled;
    private final com.valrinix.util.ValueWrapper viewTransform;
    private final com.valrinix.util.ValueWrapper visibleLayer;
    private final com.valrinix.util.ValueWrapper rectangle;
    private final com.valrinix.util.ValueWrapper selectionRect;
    private final com.valrinix.util.ValueWrapper pickResult;
    private final MouseAdapter mouseAdapter = new ViewerMouseAdapter3(this);

    public HorizonPickingTool(SceneViewer frame) {
        viewer = frame;
        horizonSource = viewer.getModel2().currentHorizon;
        enabled = com.valrinix.util.Thunk.writeEnumBinding(horizonSource);
        viewTransform = horizonSource.reduceWith(Horizon.colorGetter());
        visibleLayer = horizonSource.reduceWith(Horizon.createFunction());
        // The drag rectangle comes from the viewer's dragBounds, with enabled given to orElse as
        // the alternative.
        rectangle = com.valrinix.util.Thunk.defaultOptions().orElse(viewer.dragBounds, enabled);
        selectionRect = com.valrinix.util.Thunk.zip2Uncurried(rectangle, visibleLayer, new PointToRectangleFunction(this));
        pickResult = com.valrinix.util.Thunk.defaultOptions().map(horizonSource, new HorizonNodeMapGetter(this));
        // Only the selection rectangle and the colour are attached as sources, so changes to those
        // two are the ones that reach this viewer.
        attachSources(new com.valrinix.util.Observable2[]{selectionRect, viewTransform});
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return pickResult;
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseAdapter;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseAdapter;
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        Rectangle rectangle = (Rectangle) selectionRect.getValue();
        if (rectangle == null) {
            return;
        }
        GL gl = drawable.getGL();
        // The viewport holds x, y, width and height; width and height size the screen-space
        // projection, so rectangle coordinates are pixels.
        int[] viewport = ViewerGLUtils.getViewport(gl);
        int width = viewport[2];
        int height = viewport[3];
        gl.glPushMatrix();
        try {
            ViewerGLUtils.applyColorProperty(gl, viewTransform);
            ViewerGLUtils.pushOrtho2D(gl, width, height);
            // Mode 2 is GL_LINE_LOOP, which closes the outline from the fourth corner back to the
            // first.
            gl.glBegin(2);
            try {
                gl.glVertex3f(rectangle.x, rectangle.y, 0.0F);
                gl.glVertex3f(rectangle.x + rectangle.width, rectangle.y, 0.0F);
                gl.glVertex3f(rectangle.x + rectangle.width, rectangle.y + rectangle.height, 0.0F);
                gl.glVertex3f(rectangle.x, rectangle.y + rectangle.height, 0.0F);
            } finally {
                gl.glEnd();
            }
        } finally {
            // The finally blocks pop the ortho projection and the matrix even if drawing throws,
            // which keeps the GL matrix stacks balanced.
            ViewerGLUtils.popOrtho(gl);
            gl.glPopMatrix();
        }
    }

    private boolean beginPick(MouseEvent event) {
        P3 p3 = viewer.pickAtScreen(event.getX(), event.getY(), true);
        // Nothing starts when the point under the mouse hits nothing or hits a hidden frame.
        if (p3 == null) {
            return false;
        }
        if (!((AbstractFrame) p3._2()).isVisible()) {
            return false;
        }
        com.valrinix.util.math.LineSegment2 segment = viewer.rayAt((double) event.getX(), (double) event.getY());
        double distance = viewer.getCamera().depthOf((Point3D) p3._3());
        // A hit on the current horizon at the picked depth means the press is on the horizon
        // itself, so no section pick starts.
        if (viewer.pickOnHorizon((Horizon) horizonSource.getValue(), segment, distance) != null) {
            return false;
        }
        ViewState2 state = (ViewState2) p3._1();
        Point3D point = (Point3D) p3._3();
        viewer.pickedModel.setValue(state.getModel());
        // The start is stored as a distance along the picked model, which finishPick later pairs
        // with the end distance.
        viewer.pickStart.setValue(computeDistance(state, point));
        return true;
    }

    private boolean updatePick(MouseEvent event) {
        double distance;
        // Without a started pick, there is nothing to update.
        if (viewer.pickedModel.getValue() == null) {
            return false;
        }
        P3 p3 = viewer.pickAtScreen(event.getX(), event.getY(), true);
        if (p3 != null && ((ViewState2) p3._1()).getModel() == viewer.pickedModel.getValue()) {
            distance = computeDistance((ViewState2) p3._1(), (Point3D) p3._3());
            viewer.pickEnd.setValue(distance);
            return true;
        }
        // Leaving the picked model clears the end instead of keeping a stale value; both branches
        // report the event as handled.
        viewer.pickEnd.setValue(null);
        return true;
    }

    private boolean finishPick(MouseEvent event) {
        // Only a plain left click counts, and only while enabled is true; enabled must hold a
        // Boolean, since a null value would fail on unboxing.
        if (!com.valrinix.util.ui.InputEvents.isLeftClick(event) ||
                com.valrinix.util.ui.InputEvents.isNotPlainClick(event) ||
                !((Boolean) enabled.getValue()).booleanValue()) {
            return false;
        }
        if (viewer.pickedModel.getValue() == null) {
            return false;
        }
        P3 p3 = viewer.pickAtScreen(event.getX(), event.getY(), true);
        if (p3 == null) {
            return false;
        }
        ViewState2 state = (ViewState2) p3._1();
        // The click must land on the model the pick started on, or the two distances would refer
        // to different lines.
        if (state.getModel() != viewer.pickedModel.getValue()) {
            return false;
        }
        double distance = computeDistance(state, (Point3D) p3._3());
        viewer.pickEnd.setValue(distance);
        // pathBetween takes the start from the press and the end from this click; a null path ends
        // the pick without evaluating.
        PolylinePath path = state.getModel().pathBetween(((Double) viewer.pickStart.getValue()).doubleValue(), distance);
        if (path == null) {
            return false;
        }
        Horizon horizon = (Horizon) horizonSource.getValue();
        if (horizon == null) {
            return false;
        }
        // The horizon is evaluated along the path at its current level value.
        horizon.evaluateAt(path, ((Float) horizon.levelValue.getValue()).floatValue());
        return true;
    }

    private double computeDistance(ViewState2 state, Point3D point) {
        // Only the picked point's x and y are used; its z is dropped.
        return state.getModel().positionOf(PlanePoint.of(point.getX(), point.getY()));
    }

    private void resetPickValues() {
        viewer.pickedModel.setValue(null);
        viewer.pickStart.setValue(null);
        viewer.pickEnd.setValue(null);
    }

    private boolean updateSectionAsync(Horizon horizon, int i, int i1) {
        // Only editable horizons that are AbstractHorizonModel instances can be updated; any other
        // horizon returns false with nothing scheduled.
        if (!horizon.isEditable()) {
            return false;
        }
        if (!(horizon instanceof AbstractHorizonModel)) {
            return false;
        }
        AbstractHorizonModel model = (AbstractHorizonModel) horizon;
        int thickness = ((Integer) horizon.thicknessProperty.getValue()).intValue();
        // The four rays pass through the corners of a square of half-width thickness around screen
        // point (i, i1), in the order (-,+), (-,-), (+,-), (+,+). For i=100, i1=50 and thickness
        // 3, that is (97,53), (97,47), (103,47), (103,53).
        LineSegment2 segment1 = projectPoint(model, i - thickness, i1 + thickness);
        LineSegment2 segment2 = projectPoint(model, i - thickness, i1 - thickness);
        LineSegment2 segment3 = projectPoint(model, i + thickness, i1 - thickness);
        LineSegment2 segment4 = projectPoint(model, i + thickness, i1 + thickness);
        // The level is read now, on the calling thread, so the task uses the value that was
        // current when it was scheduled.
        float floatValue = ((Float) horizon.levelValue.getValue()).floatValue();
        // true means the task was handed to the horizon's executor, not that it has finished.
        horizon.getExecutor().execute(new HorizonRenderTask(this, model, segment1, segment2, segment3, segment4, floatValue));
        return true;
    }

    private com.valrinix.util.math.LineSegment2 projectPoint(AbstractHorizonModel model, double x, double y) {
        com.valrinix.util.math.LineSegment2 segment = viewer.rayAt(x, y);
        // A screen ray from the viewer, re-expressed in the horizon model's space.
        return viewer.toHorizonSpace(segment, model);
    }

    static void clearPickState(HorizonPickingTool tool) {
        tool.resetPickValues();
    }

    static ValueWrapper getEnabled(HorizonPickingTool tool) {
        return tool.enabled;
    }

    static ValueWrapper getHorizon(HorizonPickingTool tool) {
        return tool.horizonSource;
    }

    static boolean handlePress(HorizonPickingTool tool, MouseEvent event) {
        return tool.beginPick(event);
    }

    static boolean startUpdate(HorizonPickingTool tool, Horizon horizon, int i, int i1) {
        return tool.updateSectionAsync(horizon, i, i1);
    }

    /**
     * handleDrag runs finishPick.
     */
    static boolean handleDrag(HorizonPickingTool tool, MouseEvent event) {
        return tool.finishPick(event);
    }

    /**
     * handleRelease runs updatePick, and handlePress runs beginPick.
     */
    static boolean handleRelease(HorizonPickingTool tool, MouseEvent event) {
        return tool.updatePick(event);
    }
}
