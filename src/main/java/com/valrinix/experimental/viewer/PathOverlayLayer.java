/*
 * Draws the geo model's routes as view-space paths with a dot at each route's start, then the
 * highlight overlays, a thick preview of the candidate route and, optionally, positioned images;
 * painting stops early when the volume is hidden or snapToGrid is off. The drawn data lives in
 * derived ActionBase values (pathProperty, overlayProperty, previewProperty, imageProperty), each
 * depending on other change sources, and refresh invalidates the paths so they are rebuilt.
 * Pointer handling is a small state machine: arm records the mode and picks the route under the
 * cursor into activeRoute, drags repick, and a left-button release commits it either as the single
 * selection or toggled into a list. Exit and disarm clear the candidate. Package-level static
 * forwarders expose the private handlers and fields to other classes in the package.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.util.Colors;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.serialisation.Memento;

import fj.P2;
import fj.P3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

// Overlay that draws a set of routes over the viewer image. Routes can be
// highlighted, previewed and selected with the mouse.
public class PathOverlayLayer extends AbstractOverlay implements OverlayRenderer2, InteractionHandler2 {
    /** Run-time switches the code reads; off unless set. */
    public static int debugFlag;

    private static final Color HIGHLIGHT_COLOR = Color.BLUE;
    /**
     * Half-transparent grey used for the candidate preview.
     */
    private static final Color OVERLAY_COLOR = new Color(128, 128, 128, 128);
    /**
     * Faint black used for every route path.
     */
    private static final Color PATH_COLOR = com.valrinix.util.Colors.withAlphaDefault(Color.BLACK, 0.1);

    private static final Stroke THIN_STROKE = new BasicStroke(2);
    /**
     * Six-pixel stroke used for the preview so it stands out over the thin route lines.
     */
    private static final Stroke THICK_STROKE = new BasicStroke(6);
    /**
     * Two-pixel dashes alternating eight on and eight off, exposed through getDashedStroke.
     */
    private static final Stroke DASHED_STROKE = new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, new float[]{8, 8}, 0);

    /**
     * Diameter in pixels of the start dot, and also the factor that turns viewport scale into the
     * hit tolerance in findRouteAt.
     */
    private static final int HANDLE_SIZE = 6;

    private static final Font LABEL_FONT = new Font(fromXorChars(toXorChars("")), Font.PLAIN, 12);

    /**
     * Route list taken from the geo model's layers in the constructor; getPaths rebuilds one path
     * per entry on each recomputation.
     */
    private final List routes;
    private final boolean active = true;

    /**
     * Last drag position, or null after the pointer leaves; arm uses it to pick a route right
     * away.
     */
    private Point cursorPoint = null;
    private boolean armed;
    private boolean multiSelect;

    private final MouseInputAdapter mouseHandler = new MouseHandler(this);
    private final KeyListener keyHandler = new PathOverlayKeyListener(this);

    private final com.valrinix.experimental.viewer.model.VolumeViewModel volumeModel;

    /**
     * Single selected route, bound to the seismic model's single selection.
     */
    private final com.valrinix.util.Property selection = new com.valrinix.util.Property();
    /**
     * Holds the list built by additive commits; bound to the seismic model's multi-selection.
     */
    private final com.valrinix.util.Property highlighted = new com.valrinix.util.Property();

    /**
     * Route currently under the pointer while armed; previewProperty depends on it.
     */
    private final com.valrinix.util.ObservableValue activeRoute = new com.valrinix.util.ObservableValue();

    private final com.valrinix.util.ActionBase pathProperty = new ListValueProvider(this);

    private final com.valrinix.util.ActionBase overlayProperty;
    /**
     * Recomputed whenever the paths or the candidate route change.
     */
    private final com.valrinix.util.ActionBase previewProperty = new LayoutSource(this, new com.valrinix.util.ChangeSource[] {pathProperty, activeRoute});
    final com.valrinix.util.ActionBase imageProperty = new LabelLayoutTask(this);
    /**
     * Additive commits start from a copy of this value.
     */
    private com.valrinix.util.ValueWrapper savedSelection;
    public static int loopGuard;

    public PathOverlayLayer(com.valrinix.experimental.viewer.model.ViewerSettings settings,
                            com.valrinix.experimental.viewer.model.VolumeViewModel model,
                            com.valrinix.experimental.viewer.model.SeismicViewerModel seismicModel) {
        super(settings);
        int i = PathOverlayLayer.loopGuard;

        this.volumeModel = model;
        this.routes = ((com.valrinix.experimental.GeoModel2) (model.getGeoModel())).getLayers();

        highlighted.bind(seismicModel.multiSelection);
        selection.bind(seismicModel.singleSelection);
        
        savedSelection = seismicModel.savedSelection;

        // Overlays depend on the paths, the saved selection and the single selection, so a change
        // to any of them invalidates the list.
        overlayProperty = new LinePairListBinding(this,
                new com.valrinix.util.ChangeSource[] {pathProperty, savedSelection, selection},
                seismicModel);

        attachSources(new com.valrinix.util.Observable2[] {model.stateSource, settings.showGrid, pathProperty, highlighted, previewProperty, overlayProperty});
        if (i != 0) {
            int counter = Memento.counter + 1;
            Memento.counter = counter;
        }
    }

    /**
     * This layer has no left or right property and, further down, no wheel listener.
     */
    @Override
    public com.valrinix.util.ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public com.valrinix.util.ValueWrapper getRightProperty() {
        return null;
    }

    /**
     * One adapter serves as both the mouse listener and the motion listener.
     */
    @Override
    public MouseListener getMouseListener() {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    /**
     * Nothing to prepare here; every field is set by its initialiser or in the constructor.
     */
    @Override
    protected void initialize() {
    }

    @Override
    protected void refresh() {
        // Paths are stored in view coordinates, so they must be invalidated to follow a new
        // model-to-view mapping.
        pathProperty.invalidate();
        super.refresh();
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle viewportBounds) {
        int i = PathOverlayLayer.loopGuard;

        // A hidden volume draws nothing at all.
        if (!volumeModel.isVisible()) {
            return;
        }

        // The snapToGrid flag gates the whole paint, images included.
        if (!(Boolean) ((com.valrinix.experimental.viewer.model.ViewerSettings) model).snapToGrid.getValue()) {
            return;
        }

        // Growing by 2 on each side, e.g. 0,0,100,100 becomes -2,-2,104,104, keeps paths whose
        // two-pixel stroke just reaches into the viewport.
        Rectangle expandedBounds = new Rectangle(viewportBounds);
        expandedBounds.grow(2, 2);

        for (GeneralPath path : (List<GeneralPath>) pathProperty.getValue()) {
            if (!path.getBounds().intersects(expandedBounds)) {
                continue;
            }

            graphics.setColor(PathOverlayLayer.PATH_COLOR);
            graphics.setStroke(PathOverlayLayer.THIN_STROKE);
            graphics.draw(path);

            int handleSize = PathOverlayLayer.HANDLE_SIZE;
            // A fresh iterator's first segment is the path's moveTo, so c[0] and c[1] hold the
            // start point; six slots fit the largest segment. The dot is centred there: for a
            // start at (50,40) with size 6 the arc box is (47,37,6,6).
            double[] c = new double[6];
            path.getPathIterator(null).currentSegment(c);
            graphics.fillArc((int) c[0] - handleSize / 2, (int) c[1] - handleSize / 2, handleSize, handleSize, 0, 360);
            if (i != 0) {
                break;
            }
        }

        List overlays = (List) overlayProperty.getValue();
        if (overlays != null) {
            Iterator it = overlays.iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }

                // Each pair holds a polyline and its own stroke; all of them are drawn in the
                // highlight colour.
                P2 overlay = (P2) it.next();
                graphics.setStroke((Stroke) overlay._2());
                ((ArrowedPolyline) overlay._1()).paint(graphics, PathOverlayLayer.HIGHLIGHT_COLOR);
            } while (i == 0);
        }

        // Drawn after the overlays with the thick stroke in translucent grey, so it sits on top of
        // them.
        ArrowedPolyline preview = (ArrowedPolyline) previewProperty.getValue();
        if (preview != null) {
            graphics.setStroke(PathOverlayLayer.THICK_STROKE);
            preview.paint(graphics, PathOverlayLayer.OVERLAY_COLOR);
        }

        // Images are drawn only when showGrid is on.
        if ((Boolean) ((com.valrinix.experimental.viewer.model.ViewerSettings) model).showGrid.getValue()) {
            paintImages(graphics);
        }
    }

    private void paintImages(Graphics2D graphics) {
        int i = PathOverlayLayer.loopGuard;
        // Each triple is an image, its anchor in model coordinates and a transform; the anchor is
        // mapped to view space and the graphics translated there, so the transform acts relative
        // to the anchor.
        for (P3 image : (List<P3>) imageProperty.getValue()) {
            BufferedImage renderedImage = (BufferedImage) image._1();
            Point2D imagePoint = (Point2D) image._2();
            Point2D viewPoint = ((com.valrinix.experimental.viewer.model.ViewerSettings) model).modelToView(imagePoint);

            AffineTransform transform = (AffineTransform) image._3();

            // A separate graphics copy keeps the translation from leaking into later drawing; it
            // is disposed after each image.
            Graphics2D imageGraphics = (Graphics2D) graphics.create();
            imageGraphics.translate(viewPoint.getX(), viewPoint.getY());
            imageGraphics.drawRenderedImage(renderedImage, transform);

            imageGraphics.dispose();
            if (i != 0) {
                break;
            }
        }
    }

    private Point2D toViewPoint(Point2D point) {
        return ((com.valrinix.experimental.viewer.model.ViewerSettings) model).modelToView(point);
    }

    /**
     * The tolerance in model units is the viewport scale times HANDLE_SIZE, e.g. scale 2.0 gives
     * 12. Returns the route that owns the nearest hit point, or null for a null point or no hit.
     */
    private com.valrinix.experimental.SeismicLine findRouteAt(Point point) {
        if (point == null) {
            return null;
        }

        Point2D modelPoint = ((com.valrinix.experimental.viewer.model.ViewerSettings) model).viewToModel(point.x, point.y);
        double tolerance = ((com.valrinix.experimental.viewer.model.ViewerSettings) model).getViewport().getScale() * HANDLE_SIZE;

        com.valrinix.experimental.SortedPoint hit = ((com.valrinix.experimental.GeoModel2) volumeModel.getGeoModel()).findAt(modelPoint.getX(), modelPoint.getY(), tolerance);
        return hit == null ? null : hit.origin;
    }

    private Point getCursorPoint() {
        return cursorPoint;
    }

    private boolean hasCursor() {
        return cursorPoint != null;
    }

    /**
     * When the pointer is inside the view, the route under it becomes the candidate at once,
     * without waiting for a drag.
     */
    private void arm(boolean multi) {
        this.armed = true;
        this.multiSelect = multi;

        if (hasCursor()) {
            selectAt(getCursorPoint());
        }
    }

    /**
     * Clearing the candidate this way always stores null.
     */
    private void disarm() {
        this.armed = false;
        this.multiSelect = false;
        removeNode((com.valrinix.experimental.SeismicLine) null);
    }

    /**
     * One view-space path per route, in the order of the routes list.
     */
    private List getPaths() {
        int i = PathOverlayLayer.loopGuard;
        List paths = new ArrayList(routes.size());
        for (com.valrinix.experimental.SeismicLine route : (List<com.valrinix.experimental.SeismicLine>) routes) {
            paths.add(addNode(route));
            if (i != 0) {
                break;
            }
        }

        return paths;
    }

    /**
     * The first point starts the path and each later point adds a straight segment; a route with
     * no points yields an empty path.
     */
    private GeneralPath addNode(com.valrinix.experimental.SeismicLine route) {
        int i = PathOverlayLayer.loopGuard;
        GeneralPath path = new GeneralPath();

        for (Point2D point : (List<Point2D>) route.getGeometry2().getPointsCopy()) {
            Point2D viewPoint = toViewPoint(point);
            if (path.getCurrentPoint() == null) {
                path.moveTo((float) viewPoint.getX(), (float) viewPoint.getY());
                if (i != 0) {
                    path.lineTo((float) viewPoint.getX(), (float) viewPoint.getY());
                }
            } else {
                path.lineTo((float) viewPoint.getX(), (float) viewPoint.getY());
            }
            if (i != 0) {
                break;
            }
        }

        return path;
    }

    private void selectAt(Point point) {
        // The route found under the point, or null, becomes the new candidate.
        removeNode(findRouteAt(point));
    }

    /**
     * A route that is the same object as highlighted's current value is stored as null;
     * setValueNotify informs listeners of activeRoute such as previewProperty.
     */
    private void removeNode(com.valrinix.experimental.SeismicLine route) {
        activeRoute.setValueNotify(route == highlighted.getValue() ? null : route);
    }

    /**
     * Without a candidate nothing happens. Non-additive commits make the route the single
     * selection and clear the highlighted list. Additive commits toggle the route in a copy of the
     * saved selection and store that list in highlighted: saved [A,B] with route B gives [A], with
     * route C gives [A,B,C]. The candidate is then set again with notification.
     */
    private void commitSelection(boolean additive) {
        int i = PathOverlayLayer.loopGuard;

        com.valrinix.experimental.SeismicLine route = (com.valrinix.experimental.SeismicLine) activeRoute.getValue();
        if (route == null) {
            return;
        }

        if (additive) {
            List nodes = additive && savedSelection.getValue() != null
                    ? new ArrayList((Collection) savedSelection.getValue())
                    : new ArrayList();

            if (nodes.contains(route)) {
                nodes.remove(route);
                if (i != 0) {
                    nodes.add(route);
                }
            } else {
                nodes.add(route);
            }

            highlighted.setValue(nodes);

            if (i != 0) {
                selection.setValue(route);
                highlighted.setValue((Object) null);
            }
        } else {
            selection.setValue(route);
            highlighted.setValue((Object) null);
        }

        activeRoute.setValueNotify(route);
    }

    /**
     * Returns null for a null route; otherwise a polyline through the route's points mapped to
     * view space, with the given width.
     */
    private ArrowedPolyline createOverlay(com.valrinix.experimental.SeismicLine route, float width) {
        int i = PathOverlayLayer.loopGuard;
        ArrowedPolyline overlay = null;

        if (route != null) {
            List points = route.getGeometry2().getPointsCopy();
            List viewPoints = new ArrayList();
            for (Object point : points) {
                viewPoints.add(toViewPoint((Point2D) point));
                if (i != 0) {
                    break;
                }
            }

            return new ArrowedPolyline(viewPoints, width);
        }

        return overlay;
    }

    private void handleRelease(MouseEvent event) {
        // Only a left-button release while armed commits; the route is first repicked at the
        // release point, so the commit uses what lies under the pointer there.
        if (armed && com.valrinix.util.ui.InputEvents.isLeftClick(event)) {
            selectAt(event.getPoint());
            commitSelection(multiSelect);
        }
    }

    private void handleDrag(MouseEvent event) {
        // The position is kept even when not armed, so a later arm can pick from it.
        cursorPoint = event.getPoint();
        if (armed) {
            selectAt(event.getPoint());
        }
    }

    private void handleExit(MouseEvent event) {
        // While armed, the candidate is also cleared, which drops the preview's input.
        cursorPoint = null;
        if (armed) {
            removeNode((com.valrinix.experimental.SeismicLine) null);
        }
    }

    @Override
    public KeyListener getKeyListener() {
        return keyHandler;
    }

    /**
     * Static package-level entry points to private members, so other classes in this package that
     * hold a layer can reach them.
     */
    static void forwardRelease(PathOverlayLayer layer, MouseEvent event) {
        layer.handleRelease(event);
    }

    static void forwardExit(PathOverlayLayer layer, MouseEvent event) {
        layer.handleExit(event);
    }

    static void forwardDrag(PathOverlayLayer layer, MouseEvent event) {
        layer.handleDrag(event);
    }

    static void forwardArm(PathOverlayLayer layer, boolean multi) {
        layer.arm(multi);
    }

    static void forwardDisarm(PathOverlayLayer layer) {
        layer.disarm();
    }

    static List getPathsOf(PathOverlayLayer layer) {
        return layer.getPaths();
    }

    static com.valrinix.util.ObservableValue getActiveProperty(PathOverlayLayer layer) {
        return layer.activeRoute;
    }

    static ArrowedPolyline forwardCreateOverlay(PathOverlayLayer layer, com.valrinix.experimental.SeismicLine route, float width) {
        return layer.createOverlay(route, width);
    }

    static List getRoutesOf(PathOverlayLayer layer) {
        return layer.routes;
    }

    static Font getLabelFont() {
        return PathOverlayLayer.LABEL_FONT;
    }

    static com.valrinix.util.ValueWrapper getSavedSelectionOf(PathOverlayLayer layer) {
        return layer.savedSelection;
    }

    static Stroke getThinStroke() {
        return PathOverlayLayer.THIN_STROKE;
    }

    static Stroke getDashedStroke() {
        return PathOverlayLayer.DASHED_STROKE;
    }

    // First step of decoding a string constant: single-character inputs get an extra xor
    private static char[] toXorChars(String s) {

        int i = 0;
        char[] ac = s.toCharArray();
        if (ac.length ==  1) {
            ac[i] = (char) (ac[i] ^ 93);
        }

        return ac;
    }

    // Second step of decoding a string constant: xor with a repeating five-value key
    private static String fromXorChars(char[] input) {

        int i = 0;
        char[] ac = input;
        int j = ac.length;
        int k = 0;
        if (i < j) {
            do {
                int i1 = 42;
                switch (i % 5) {
                    case 0:
                        i1 = 79;
                        break;

                    case 1:
                        i1 = 21;
                        break;

                    case 2:
                        i1 = 23;
                        break;

                    case 3:
                        i1 = 42;
                        break;

                    default:
                        i1 = 93;
                        break;
                }

                k = ac[i];
                ac[i] = (char) (k ^ i1);
                i++;
            } while (j > i);
        }

        return (new String(ac)).intern();
    }
}
