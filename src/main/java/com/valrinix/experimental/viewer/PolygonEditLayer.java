/*
 * Draws and edits a selection polygon in a GL scene for a seismic selection model. The constructor
 * builds a path editor from the model's combined result and view mode, and it connects listeners
 * to the model and the viewer. drawFrame paints the cursor marker, the editor's point markers when
 * a gather exists, and half-transparent segments that close the loop. Mouse input goes through a
 * SelectionMouseHandler that reaches private state through the static accessors. handleMouse turns
 * a screen pick into a cursor and, on select, points the model at the picked view. createPoint
 * answers hit tests with context items.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SampleModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.TraceListModel;
import com.valrinix.experimental.viewer.model.TraceSeries;
import com.valrinix.experimental.viewer.model.TraceViewModel;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.Observable2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.serialisation.Memento;

import fj.P;
import fj.P2;
import fj.P3;
import fj.data.Option;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class PolygonEditLayer extends AbstractGLViewer implements PointFactory {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugFlag;

    private final SeismicSelectionModel model;
    private final SceneViewer viewer;
    /**
     * Editor holding the polygon's markers. It is null when the model has no result, the mode is
     * UNKNOWN or no editor fits the mode, and it is replaced through setShape.
     */
    private AbstractPathEditor shape;
    /**
     * Last picked scene location, drawn while a gather exists, and null until the first successful
     * pick.
     */
    private TextMarker cursorPoint;
    /**
     * Bound in the constructor to the enabled flag, combined result and amplitude, and also added
     * to the viewer's translated transform.
     */
    private final AbstractEventListener modelListener = new EventHandler(this);
    /**
     * Bound only to the enabled flag.
     */
    private final AbstractEventListener dataListener = new RefreshHandler(this);
    private SelectionMouseHandler mouseHandler;
    /**
     * Shared switch read at the start of drawFrame, pickShape and createPoint, and when it is set
     * the loops there stop after the first element.
     */
    public static boolean bypassFlag = false;
    /**
     * Item label text shared by the items that createPoint builds, computed once when the class
     * loads.
     */
    private static String TEXT_DATA = decodeString(toXorChars(""));

    public PolygonEditLayer(SceneViewer viewer, SeismicSelectionModel model) {
        super();
        boolean flag = bypassFlag;
        this.viewer = viewer;
        this.model = model;
        // The shape is built before any listener is attached, so it reflects the model as it
        // stands at construction.
        this.shape = this.buildShape();
        // changeListener is inherited, and here it tracks the source holder, enabled flag, colour
        // and width.
        changeListener.attachSources(new Observable2[]{model.sourceHolder, model.enabledFlag, model.colorValue, model.widthValue});
        modelListener.attachSources(new Observable2[]{model.enabledFlag, model.combinedResult, model.amplitude});
        viewer.translatedTransform.addChangeListener(modelListener);
        dataListener.attachSources(new Observable2[]{model.enabledFlag});
        this.mouseHandler = new SelectionMouseHandler(this);
        if (Memento.counter != 0) {
            bypassFlag = !flag;
        }
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        boolean flag = bypassFlag;
        // Nothing is drawn unless the model is ready or has a gather.
        if (this.model.isReady() || this.model.hasGather()) {
            GL gl = drawable.getGL();
            if (this.model.hasGather() && this.cursorPoint != null) {
                this.cursorPoint.draw(gl, this.model.getLineColor(), this.viewer);
            }

            AbstractPathEditor currentShape = this.shape;
            if (currentShape != null) {
                Color color = (Color)this.model.colorValue.getValue();
                // The model's line width plus one is converted by the viewer's Y offset before it
                // is used.
                float lineWidth = (float)(this.viewer.worldOffsetY(1.0F + this.model.getLineWidth()));
                List points = currentShape.points;
                // Point markers appear only when a gather exists, and the selected marker is drawn
                // in red while the others use the model colour.
                if (this.model.hasGather()) {
                    Iterator iterator = points.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        TextMarker marker = (TextMarker)iterator.next();
                        marker.drawAtDepth(gl, marker == currentShape.selected ? Color.RED : color, this.viewer, 0.0F);
                    } while (!flag);
                }

                ViewerGLUtils.setGLColorAlpha(gl, color, 0.5F);
                // The 0.01 offset means a stored width of 0 still gives a segment width of 0.01.
                float width = 0.01F + ((Float)this.model.widthValue.getValue()).floatValue();
                int index = 0;

                do {
                    if (index >= points.size()) {
                        break;
                    }

                    // The modulo wraps the last point back to the first, closing the polygon: with
                    // 3 points the pairs are 0-1, 1-2 and 2-0, and a single point pairs with
                    // itself.
                    int next = (index + 1) % points.size();
                    currentShape.drawLine(gl, lineWidth, width, (TextMarker)points.get(index), (TextMarker)points.get(next));
                    ++index;
                } while (!flag);
            }
        }

    }

    @Override
    public MouseListener getMouseListener() {
        return this.mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this.mouseHandler;
    }

    /**
     * Returns the marker nearest a pick ray. The ray's ends are mapped by the viewer's inverse
     * combined transform into an unbounded line, and each marker is tested against that line with
     * its own tolerance. Returns null if no marker is in range.
     */
    private TextMarker pickShape(LineSegment2 ray) {
        boolean flag = bypassFlag;
        Matrix4Transform transform = (Matrix4Transform)this.viewer.inverseCombined.getValue();
        UnboundedInterval line = new UnboundedInterval(transform.transformPoint(ray.getStart()), transform.transformPoint(ray.getEnd()));
        TextMarker nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        Iterator iterator = this.shape.points.iterator();

        while(iterator.hasNext()) {
            TextMarker marker = (TextMarker)iterator.next();
            // The tolerance for this marker is the viewer's screenDistance at the marker's x, y
            // and depth.
            float radius = this.viewer.screenDistance(marker.x, marker.y, marker.depth);
            Point3D transformed = transform.transformPoint(marker.point);
            PointDistance distance = GeometryUtils.pointDistance(marker.point, transformed, line, radius);
            // A null distance means the marker is out of range, and because the comparison is
            // strict a tie keeps the earlier marker.
            if (distance != null && distance.distance < nearestDistance) {
                nearest = marker;
                nearestDistance = distance.distance;
            }

            if (flag) {
                break;
            }
        }

        return nearest;
    }

    /**
     * Moves the cursor to the scene point under the mouse. When select is set, it also retargets
     * the model to the picked view and stores the hit as the model's only point.
     */
    private void handleMouse(MouseEvent event, boolean select) {
        P3 pick = this.viewer.pickAtScreen(event.getX(), event.getY(), true);
        // A null pick leaves both the cursor and the model unchanged.
        if (pick != null) {
            Point3D point = (Point3D)pick._3();
            PlanePoint planePoint = PlanePoint.of(point.getX(), point.getY());
            SeismicUnit unit = this.viewer.getModel2().getDisplayMode();
            // The depth is the pick's Z sampled in the viewer's current display unit, and it
            // becomes the second coordinate for section-style views.
            float depth = ValueSource.sampleAt(unit, point.getZ()).getValue();
            this.cursorPoint = new TextMarker(this.viewer.toWorldX(planePoint.getX()), this.viewer.toWorldY(planePoint.getY()), depth);
            if (select) {
                Point2D.Double location = null;
                SeismicSelectionModel viewModel = this.model;
                // Each branch sets the model's view for the kind of object picked and converts the
                // hit into that view's 2D coordinates.
                BaseViewer picked = ((ViewState2)pick._1()).getModel();
                if (picked instanceof TraceSeries) {
                    TraceSeries series = (TraceSeries)picked;
                    VolumeModel volume = series.getVolumeModel();
                    viewModel.setInlineView(volume, series.getInlineValue());
                    Point2D projected = ((GeoReference)volume.getSource()).getInverseProjection().transform(planePoint.toPoint2D());
                    // Inline views use the inverse-projected Y as the horizontal coordinate, and
                    // crossline views below use the projected X.
                    location = new Point2D.Double(projected.getY(), depth);
                } else if (picked instanceof TraceViewModel) {
                    TraceViewModel traceView = (TraceViewModel)picked;
                    VolumeModel volume = traceView.getVolumeModel();
                    viewModel.setCrosslineView(volume, traceView.getCrosslineValue());
                    Point2D projected = ((GeoReference)volume.getSource()).getInverseProjection().transform(planePoint.toPoint2D());
                    location = new Point2D.Double(projected.getX(), depth);
                } else if (picked instanceof ViewerLayerModel) {
                    viewModel.updatePoints(picked.getZoom());
                    // Layer picks keep the plan X and Y rather than using the depth.
                    location = new Point2D.Double(planePoint.getX(), planePoint.getY());
                } else if (picked instanceof TraceListModel) {
                    PolylineModel polyline = ((TraceListModel)picked).getPolyline();
                    // An arbitrary-line or 2D-line pick with no line leaves location null, and
                    // then the model is not touched.
                    if (polyline != null) {
                        viewModel.setArbitraryLine(polyline);
                        Point2D projected = polyline.getPolyline().getTransform().transformPoint(planePoint.getX(), planePoint.getY());
                        location = new Point2D.Double(projected.getX(), depth);
                    }
                } else if (picked instanceof SampleModel) {
                    SeismicLine line = ((SampleModel)picked).getLine();
                    if (line != null) {
                        viewModel.setLine2D(line);
                        double position = line.inverseTransform(line.getGeometry2().getTransform().transformPoint(planePoint.getX(), planePoint.getY()).getX());
                        location = new Point2D.Double(position, depth);
                    }
                }

                // The display unit is stored before the points, and each is set with notification.
                if (location != null) {
                    viewModel.seismicData.setValueNotify(unit);
                    // The point list is replaced with a new one-element list, not appended to.
                    List list = new ArrayList<>();
                    list.add(location);
                    viewModel.points.setValueNotify(list);
                }
            }
        }

    }

    /**
     * Creates the editor that matches the model's view mode and loads it with the combined
     * result's points. Returns null when there is no result, when the mode is UNKNOWN, or when the
     * mode needs a line that is not set.
     */
    private AbstractPathEditor buildShape() {
        Option option = this.model.combinedResult.getOption();
        ViewMode mode = (ViewMode)this.model.mode.getValue();
        if (option.isNone() || mode == ViewMode.UNKNOWN) {
            return null;
        } else {
            List points = (List)option.some();
            AbstractPathEditor editor = null;
            // case numbers come from the compiled enum switch table
            switch (ViewModeCases.indexes[mode.ordinal()]) {
                case 1:
                    editor = new PlaneProjection(this);
                    break;
                case 2:
                    editor = new ElevationPathLayer(this);
                    break;
                case 3:
                    editor = new HorizonPlaneMapper(this);
                    break;
                case 4:
                    // The arbitrary-line case, and likewise the 2D-line case below, builds no
                    // editor unless its line is set on the model.
                    if (this.model.arbitraryLine.getValue() != null) {
                        editor = new DepthTransform(this);
                    }
                    break;
                case 5:
                    if (this.model.line2D.getValue() != null) {
                        editor = new ScaledPointMapper(this);
                    }
                    break;
                default:
                    break;
            }
            // Unmatched modes also end here with null.
            if (editor == null) {
                return null;
            } else {
                editor.addPoints(points);
                return editor;
            }
        }
    }

    /**
     * Returns the viewer's transform for the model's geo reference, or the viewer's translated
     * transform when the model has no reference.
     */
    private AxisSpec resolveSource() {
        GeoReference reference = this.model.getModelView();
        if (reference == null) {
            return (AxisSpec)this.viewer.translatedTransform.getValue();
        }
        return this.viewer.transformFor(reference);
    }

    /**
     * Hit test for a screen position that returns a distance paired with context items, or null
     * for a miss.
     */
    @Override
    public P2 createPoint(int x, int y) {
        boolean flag = bypassFlag;
        // A model that is not ready never hits.
        if (!this.model.isReady()) {
            return null;
        } else {
            boolean enabled = ((Boolean)this.model.enabledFlag.getValue()).booleanValue();
            // While the flag is enabled, every position hits at distance 0 with one item whose
            // listener clears the selection.
            if (enabled) {
                return P.p(Double.valueOf(0.0), Collections.singletonList(this.model.createItem(TEXT_DATA, new ClearSelectionListener3(this))));
            }
            AbstractPathEditor currentShape = this.shape;
            if (currentShape == null) {
                return null;
            } else {
                List points = currentShape.points;
                // The markers projected to the screen form a path, and contains treats it as
                // implicitly closed, so the test covers the polygon's interior.
                GeneralPath path = new GeneralPath();
                double depthSum = 0.0;
                boolean first = true;
                Iterator iterator = points.iterator();

                while (iterator.hasNext()) {
                    TextMarker marker = (TextMarker)iterator.next();
                    Point3D screenPoint = this.viewer.getPoint(marker.x, marker.y, marker.depth);
                    if (!first) {
                        path.lineTo(screenPoint.getX(), screenPoint.getY());
                    } else {
                        path.moveTo(screenPoint.getX(), screenPoint.getY());
                        first = false;
                        if (flag) {
                            path.lineTo(screenPoint.getX(), screenPoint.getY());
                        }
                    }

                    // The screen depths are summed to give the polygon's average depth, which is
                    // used for the distance below.
                    depthSum += screenPoint.getZ();
                    if (flag) {
                        break;
                    }
                }

                if (path.contains(x, y)) {
                    List items = new ArrayList<>();
                    // For example, four markers at screen depths 0.2, 0.4, 0.4 and 0.6 average
                    // 0.4. An empty point list never gets here, because contains on an empty path
                    // is false.
                    double averageDepth = depthSum / points.size();
                    // The distance is the first inverse row of the viewer's locate result,
                    // evaluated at the click point lifted to the average depth and taken through
                    // camera space and then viewer space.
                    double distance = this.viewer.locate(x, y).getInverseRows()[0].evaluate(this.viewer.toViewerSpace(this.viewer.toCameraSpace(new Point3D(x, y, averageDepth))));
                    // enabled is false at this point, so the viewer-model item is added and
                    // returned alone. When the bypass flag is set, the clearing item is appended
                    // as well.
                    if (!enabled) {
                        items.add(this.model.createItem(this.viewer.getModel2()));
                        if (!flag) {
                            return P.p(Double.valueOf(distance), items);
                        }
                    }

                    items.add(this.model.createItem(TEXT_DATA, new ClearListAction(this)));
                    return P.p(Double.valueOf(distance), items);
                }

                return null;
            }
        }
    }

    /** Has the scene drawn anew after the edit changed (its point, cursor or selected node). */
    private void clearSelection() {
        reset();
    }

    /**
     * These static accessors give the mouse handler and other helpers in this package reach into
     * private state, and each clearSelectionOf variant just calls clearSelection.
     */
    static AbstractPathEditor setShape(PolygonEditLayer layer, AbstractPathEditor shape) {
        layer.shape = shape;
        return shape;
    }

    static AbstractPathEditor buildShapeOf(PolygonEditLayer layer) {
        return layer.buildShape();
    }

    static SelectionMouseHandler getMouseHandler(PolygonEditLayer layer) {
        return layer.mouseHandler;
    }

    static SeismicSelectionModel getModelOf(PolygonEditLayer layer) {
        return layer.model;
    }

    static TextMarker setCursorPoint(PolygonEditLayer layer, TextMarker cursorPoint) {
        layer.cursorPoint = cursorPoint;
        return cursorPoint;
    }

    static AbstractPathEditor getShape(PolygonEditLayer layer) {
        return layer.shape;
    }

    static void handleMouseOf(PolygonEditLayer layer, MouseEvent event, boolean select) {
        layer.handleMouse(event, select);
    }

    static TextMarker getCursorPoint(PolygonEditLayer layer) {
        return layer.cursorPoint;
    }

    static void clearSelectionOf(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static SceneViewer getViewerOf(PolygonEditLayer layer) {
        return layer.viewer;
    }

    static TextMarker pickShapeOf(PolygonEditLayer layer, LineSegment2 ray) {
        return layer.pickShape(ray);
    }

    static void clearSelectionOfDrag(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static void clearSelectionOfRelease(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static void clearSelectionOfClick(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static void clearSelectionOfMove(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static void clearSelectionOfScroll(PolygonEditLayer layer) {
        layer.clearSelection();
    }

    static AxisSpec getVolumeOf(PolygonEditLayer layer) {
        return layer.resolveSource();
    }

    /**
     * Returns the array as it is unless it holds exactly one char, and that char is XORed with 35.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        if (length ==  1) {
            char first = chars[0];
            first = (char)(first ^ 35);
            chars[0] = first;
        }

        return chars;
    }

    /**
     * XORs each char in place with one of five key chars chosen by index mod 5, then interns the
     * result so equal texts share one String.
     */
    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        int length = chars.length;
        int index = 0;

        while(index < length) {
            char current = buffer[index];
            char key;
            switch(index % 5) {
                case 0:
                    key = '7';
                    break;
                case 1:
                    key = 'O';
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 'A';
                    break;
                default:
                    key = '#';
            }

            buffer[index] = (char)(current ^ key);
            index++;
        }

        return (new String(buffer)).intern();
    }
}
