/*
 * Draws and picks the outlines and cone markers of a seismic position model inside an OpenGL
 * scene. The constructor picks the geometry and creates six PlaneOverlay handlers that share this
 * overlay. It updates them when a location is already set and wires listeners on the model and on
 * the session's sample map. drawFrame draws each handler's corner polygon as a closed line and, in
 * gather mode while unlocked, a cone at the handler's point. createPoint hit-tests a screen
 * position against the projected outlines, preferring edges within 3 pixels over faces, and
 * returns the distance with a list of actions.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import fj.P;
import fj.P2;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

public class ConeMarkerOverlay extends AbstractGLViewer implements PointFactory {

    static final Vector3 defaultDirection = new Vector3(0.0, 0.0, -1.0);

    private final SeismicPositionModel model;
    private final SceneViewer session;
    /**
     * Registered on model.topProperty by the constructor.
     */
    private ChangeListener propertyListener = new FlagResetListener(this);
    /**
     * Registered on model.locationOutput by the constructor.
     */
    protected final ChangeListener sceneListener = new RefreshChangeListener4(this);
    /**
     * Registered on the session's sampleMap by the constructor.
     */
    protected final ChangeListener viewListener = new RefreshChangeListener6(this);
    /**
     * Set by selectGeometry from activeGeometry.copy() each time that method runs.
     */
    private AxisSpec primaryGeometry;
    private AxisSpec activeGeometry;
    /**
     * Six handlers built in the constructor; drawFrame, createPoint, computeCenter and the pick
     * helpers visit them in this order.
     */
    private PlaneOverlay[] markers;
    /**
     * Bounds start at the full int range and are read through the static getters below.
     */
    private int minX = Integer.MIN_VALUE, maxX = Integer.MAX_VALUE, minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;
    /**
     * Written by setPickPoint and read by getPickPoint; nothing else in this class touches it.
     */
    private Vector3 pickPoint;
    private MeasureMouseHandler mouseHandler;
    public static boolean reverseFlag = false;
    private static String label = fromXorChars(toXorChars(""));

    public ConeMarkerOverlay(SceneViewer session, SeismicPositionModel model) {
        this.session = session;
        this.model = model;
        // Geometry is chosen before the handlers are built, so it is already set when they are
        // constructed.
        selectGeometry();
        markers = new PlaneOverlay[]{
                new IndexSliderHandler(this), new IndexStepper(this), new IndexSelector(this), new SliceStepper(this),
                new NearestPointSelector(this), new ZoomIndexHandler(this)};
        // resetMarkers updates the handlers only if the model already has a location.
        resetMarkers();
        model.locationOutput.addChangeListener(sceneListener);
        // Colour, size and flag changes from the model are forwarded through this overlay's
        // observable.
        this.observable.attachSources(new Observable2[]{model.colorProperty, model.sizeProperty, model.flagProperty});
        model.topProperty.addChangeListener(propertyListener);
        session.sampleMap.addChangeListener(viewListener);
        mouseHandler = new MeasureMouseHandler(this);
        if (Memento.counter != 0) {
            reverseFlag = !reverseFlag;
        }
    }

    private void selectGeometry() {
        // A model with a section model uses the session's transform for it; a model without one
        // uses the session's base transform.
        GeoReference primary = model.getSectionModel();
        if (primary != null) {
            activeGeometry = session.transformFor(primary);
            if (reverseFlag) {
                activeGeometry = session.getBaseTransform();
            }
        } else {
            activeGeometry = session.getBaseTransform();
        }
        primaryGeometry = activeGeometry.copy();
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        // Nothing is drawn unless the model is in gather mode or has a volume, and a location is
        // set.
        if (!model.getGather() && !model.hasVolume()) {
            return;
        }
        if (!model.locationOutput.hasNonNullValue()) {
            return;
        }
        GL gl = drawable.getGL();
        // Locked markers are red; other markers take the model's line colour.
        Color color = ((Boolean) model.lockedFlag.getValue()).booleanValue() ? Color.RED : model.getLineColour();
        // Width comes from sizeProperty with a floor of 0.001 and is doubled when locked: a size
        // of 1.5 gives 3.0 when locked, and a size of 0 gives 0.001, or 0.002 when locked.
        float lineWidth = Math.max(0.001F, ((Float) model.sizeProperty.getValue()).floatValue());
        if (((Boolean) model.lockedFlag.getValue()).booleanValue()) {
            lineWidth *= 2.0F;
        }
        for (PlaneOverlay aMarker : markers) {
            // The outline is skipped only while flagProperty is on, this model is the session's
            // selected model and pickFlag is on; if any of the three fails, the outline is drawn.
            boolean active = !(!((Boolean) model.flagProperty.getValue()).booleanValue() || model != session.selectionState.modelProperty
                    .getValue() || !((Boolean) session.selectionState.pickFlag
                    .getValue()).booleanValue());
            if (!active) {
                Point3D[] corners = aMarker.getCorners();
                if (corners != null) {
                    ViewerGLUtils.setGLColor(gl, color);
                    gl.glLineWidth(lineWidth);
                    // GL_LINE_LOOP joins the last corner back to the first.
                    gl.glBegin(2);
                    try {
                        for (Point3D corner : corners) {
                            gl.glVertex3d(corner.getX(), corner.getY(), corner.getZ());
                            if (reverseFlag) {
                                break;
                            }
                        }
                    } finally {
                        // Ending the primitive and restoring width 1.0 in finally leaves the GL
                        // state reset even if a vertex call throws.
                        gl.glEnd();
                        gl.glLineWidth(1.0F);
                    }
                }
            }
            // Cones are drawn only in gather mode and only while unlocked, whatever the outline
            // test decided.
            if (model.getGather() && !((Boolean) model.lockedFlag.getValue()).booleanValue()) {
                drawMarker(gl, aMarker);
            }
            if (reverseFlag) {
                break;
            }
        }
    }

    private void drawMarker(GL gl, PlaneOverlay marker) {
        TextMarker point = marker.point;
        try {
            // Even on this early return the outer finally still runs its glDisable calls.
            if (point == null) {
                return;
            }
            // Radius comes from the session's screenDistance at the point and is written back to
            // point.size.
            float radius = session.screenDistance(point.x, point.y, point.depth);
            point.size = radius;
            Color markerColor = (Color) model.colorProperty.getValue();
            // The active handler's cone is red; the others take colorProperty.
            Color activeColor = marker.active ? Color.red : markerColor;
            ViewerGLUtils.setGLColorAlpha(gl, activeColor, 0.0F);
            gl.glPushMatrix();
            try {
                gl.glTranslatef(point.x, point.y, point.depth);
                // The z axis is flipped and divided by the vertical scale, so with a scale of 2
                // the cone's z is multiplied by -0.5.
                gl.glScaled(1.0, 1.0, -1.0F / ((Float) session.verticalScale.getValue()).floatValue());
                // After the translation, the handler's angle rotates the cone about z and then its
                // rotation turns it about x.
                gl.glRotated(PlaneOverlay.getAngle(marker), 0.0, 0.0, 1.0);
                gl.glRotated(PlaneOverlay.getRotation(marker), 1.0, 0.0, 0.0);
                if (((Boolean) session.wireframeFlag.getValue()).booleanValue()) {
                    // The cone has base radius r and height 2r, with 12 slices and 12 stacks; the
                    // wireframe flag selects the wire form.
                    glut.glutWireCone(radius, radius * 2.0F, 12, 12);
                    if (reverseFlag) {
                        glut.glutSolidCone(radius, radius * 2.0F, 12, 12);
                    }
                } else {
                    glut.glutSolidCone(radius, radius * 2.0F, 12, 12);
                }
                // An active handler also gets a stippled line from the cone's base centre along
                // its local z axis, 100 radii long.
                if (marker.active) {
                    gl.glEnable(2852);
                    gl.glLineStipple(5, (short) 21845);
                    gl.glBegin(1);
                    try {
                        gl.glVertex3d(0.0, 0.0, 0.0);
                        gl.glVertex3d(0.0, 0.0, radius * 100.0F);
                    } finally {
                        gl.glEnd();
                        gl.glDisable(2852);
                    }
                }
            } finally {
                // Popping in finally keeps the matrix stack balanced for everything drawn after
                // this marker.
                gl.glPopMatrix();
            }
        } finally {
            gl.glDisable(16384);
            gl.glDisable(2896);
        }
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseHandler;
    }

    private Plane getPickRay() {
        // Builds a Plane from the view's forward vector and the handlers' centroid.
        Vector3 ray = session.getViewMatrix().forward;
        return new Plane(ray, computeCenter());
    }

    private Point3D computeCenter() {
        // Averages the handler centres component by component; with six handlers each sum is
        // divided by 6.
        double easting = 0.0D, northing = 0.0D, depth = 0.0D;
        for (PlaneOverlay marker : markers) {
            Point3D center = PlaneOverlay.getCenter(marker);
            easting += center.getX();
            northing += center.getY();
            depth += center.getZ();
            if (reverseFlag) {
                break;
            }
        }
        return new Point3D(easting / markers.length, northing / markers.length, depth / markers.length);
    }

    /**
     * Keeps the handler with the smallest pick distance; a tie keeps the earlier one, and a null
     * distance means that handler was not hit.
     */
    private PlaneOverlay findNearestMarker(LineSegment2 line, boolean forInsert) {
        PlaneOverlay nearest = null;
        double minDistance = Double.MAX_VALUE;
        for (PlaneOverlay marker : markers) {
            PointDistance distance = marker.pick(line, forInsert);
            if (distance != null) {
                double value = distance.distance;
                if (value < minDistance) {
                    minDistance = value;
                    nearest = marker;
                }
            }
            // Every visited handler's active flag is cleared, so this method leaves none of them
            // active.
            marker.active = false;
            if (reverseFlag) {
                break;
            }
        }
        return nearest;
    }

    private PlaneOverlay getActiveMarker() {
        // Returns the first handler flagged active, or null when none is.
        for (PlaneOverlay marker : markers) {
            if (marker.active) {
                return marker;
            }
            if (reverseFlag) {
                break;
            }
        }
        return null;
    }

    private void resetMarkers() {
        if (model.locationOutput.hasNonNullValue()) {
            for (PlaneOverlay marker : markers) {
                marker.update();
                if (reverseFlag) {
                    break;
                }
            }
        }
    }

    @Override
    public P2 createPoint(int screenX, int screenY) {
        // Picking is refused in gather mode and when there is no volume.
        if (model.getGather() || !model.hasVolume()) {
            return null;
        }
        double minDistance = Double.MAX_VALUE;
        // First point of the ray under the cursor; the distances in the result are measured from
        // it.
        Point3D origin = session.rayAt(screenX, screenY).getPoints()[0];
        Vector2D cursor = new Vector2D(new double[]{(double) screenX, (double) screenY});
        LineSegment2 selectedLine = null;
        for (PlaneOverlay aMarker : markers) {
            Point3D[] corners = aMarker.getCorners();
            if (corners != null | reverseFlag) {
                for (int i = 0; i < corners.length; ++i) {
                    Point3D start = corners[i];
                    // The modulo closes the polygon: with four corners, edge 3 runs from
                    // corners[3] back to corners[0].
                    Point3D end = corners[((i + 1) % corners.length)];
                    Point3D screenStart = session.projectPoint(start.getX(), start.getY(), start.getZ());
                    Point3D screenEnd = session.projectPoint(end.getX(), end.getY(), end.getZ());
                    // Edge distance is measured in screen pixels, between the cursor and the
                    // projected edge.
                    double distance = new Segment(screenStart.getX(), screenStart.getY(), screenEnd.getX(), screenEnd.getY()).distanceToPoint(cursor);
                    if (distance < minDistance) {
                        minDistance = distance;
                        selectedLine = new LineSegment2(start, end);
                    }
                    if (reverseFlag) {
                        break;
                    }
                }
            }
            if (reverseFlag) {
                break;
            }
        }
        // Edges within 3 pixels win: at 2.5 pixels the edge's distance to the ray origin is
        // returned, while at 4 pixels the face test below runs. A NaN distance also fails the
        // comparison and takes the face path.
        if (!(minDistance < 3.0)) {
            minDistance = Double.MAX_VALUE;
            boolean matched = false;
            for (PlaneOverlay aMarker : markers) {
                Point3D[] corners = aMarker.getCorners();
                if (corners != null | reverseFlag) {
                    double totalZ = 0.0;
                    GeneralPath path = new GeneralPath();
                    boolean first = true;
                    // The projected corners form a screen-space polygon, and their depths are
                    // summed for the average below.
                    for (Point3D corner : corners) {
                        Point3D screenCorner = session.projectPoint(corner.getX(), corner.getY(), corner.getZ());
                        if (first) {
                            path.moveTo(screenCorner.getX(), screenCorner.getY());
                            first = false;
                            if (reverseFlag) {
                                path.lineTo(screenCorner.getX(), screenCorner.getY());
                            }
                        } else {
                            path.lineTo(screenCorner.getX(), screenCorner.getY());
                        }
                        totalZ += screenCorner.getZ();
                        if (reverseFlag) {
                            break;
                        }
                    }
                    if (path.contains((double) screenX, (double) screenY)) {
                        // The average projected depth of the corners is taken as the depth of the
                        // cursor on that face.
                        double averageZ = totalZ / (double) corners.length;
                        // Hits inside a face rank behind hits close to an edge.
                        double distance = origin.distance(session.toViewerSpace(session.toWorldSpace(new Point3D(screenX, screenY, averageZ)))) + 50000.0;
                        if (distance < minDistance) {
                            minDistance = distance;
                            matched = true;
                        }
                    }
                }
                if (reverseFlag) {
                    break;
                }
            }
            // A cursor outside every face and more than 3 pixels from every edge is not a hit.
            if (!matched) {
                return null;
            }
        } else {
            // An edge hit reports the distance from the ray origin to the selected edge, after the
            // session converts the edge.
            minDistance = session.toSegment(selectedLine).distanceTo(origin);
        }
        // The result pairs the distance with two details: the location set from the session's
        // model, and an action registered with a DialogActionListener.
        List details = new ArrayList();
        details.add(model.setLocation(session.getModel2()));
        details.add(model.registerAction(label, new DialogActionListener(this)));
        return P.p(Double.valueOf(minDistance), details);
    }

    /**
     * Static accessors give helper classes access to private fields and methods; getRay and
     * callCreateRay both return getPickRay.
     */
    static PlaneOverlay[] getMarkers(ConeMarkerOverlay overlay) {
        return overlay.markers;
    }

    static void callResetMarkers(ConeMarkerOverlay overlay) {
        overlay.resetMarkers();
    }

    static void callSelectGeometry(ConeMarkerOverlay overlay) {
        overlay.selectGeometry();
    }

    static SeismicPositionModel getModel(ConeMarkerOverlay overlay) {
        return overlay.model;
    }

    static PlaneOverlay callGetActiveMarker(ConeMarkerOverlay overlay) {
        return overlay.getActiveMarker();
    }

    static com.valrinix.experimental.viewer.SceneViewer getSession(ConeMarkerOverlay overlay) {
        return overlay.session;
    }

    static Plane getRay(ConeMarkerOverlay overlay) {
        return overlay.getPickRay();
    }

    static PlaneOverlay callFindNearestMarker(ConeMarkerOverlay overlay, LineSegment2 line, boolean forInsert) {
        return overlay.findNearestMarker(line, forInsert);
    }

    static Plane callCreateRay(ConeMarkerOverlay overlay) {
        return overlay.getPickRay();
    }

    /**
     * Returns the stored point, so a caller can assign and use it in one expression.
     */
    static Vector3 setPickPoint(ConeMarkerOverlay overlay, Vector3 point) {
        overlay.pickPoint = point;
        return point;
    }

    static Point3D callComputeCenter(ConeMarkerOverlay overlay) {
        return overlay.computeCenter();
    }

    static Vector3 getPickPoint(ConeMarkerOverlay overlay) {
        return overlay.pickPoint;
    }

    static AxisSpec getPrimaryGeometry(ConeMarkerOverlay overlay) {
        return overlay.primaryGeometry;
    }

    static void callRefresh(ConeMarkerOverlay overlay) {
        overlay.refresh();
    }

    static AxisSpec getActiveGeometry(ConeMarkerOverlay overlay) {
        return overlay.activeGeometry;
    }

    static int getMinX(ConeMarkerOverlay overlay) {
        return overlay.minX;
    }

    static int getMaxX(ConeMarkerOverlay overlay) {
        return overlay.maxX;
    }

    static int getMinY(ConeMarkerOverlay overlay) {
        return overlay.minY;
    }

    static int getMaxY(ConeMarkerOverlay overlay) {
        return overlay.maxY;
    }

    private static char[] toXorChars(String value) {
        char[] arr = value.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 109);
        }
        return arr;
    }

    // Decodes an XOR-masked string constant.
    private static String fromXorChars(char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 109;
                    break;
            }
            arr[i] = (char) (arr[i] ^ key);
        }
        return new String(arr).intern();
    }
}
