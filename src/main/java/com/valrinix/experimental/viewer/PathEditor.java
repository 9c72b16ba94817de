/*
 * Lets the user draw and edit a polygon over a seismic view, keeping its vertices in the layer
 * model's points value. The editor paints and handles the mouse only when the layer is shown and
 * isToolActive finds that the layer's mode and view match the current view model. A left press in
 * UNKNOWN mode starts editing. Releases then append vertices, cut the path back at a clicked
 * handle, or finish the path on a double-click, while mouse moves redraw a rubber-band polygon
 * from the stored points to the cursor. The editing and pointDragging flags carry this state
 * between events, and finishEditing discards any path of fewer than three points.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.DefaultLabelModel;
import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicSectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.SliceModel;
import com.valrinix.experimental.viewer.model.LogTrackModel;
import com.valrinix.experimental.viewer.model.TraceSeries;
import com.valrinix.experimental.viewer.model.TraceViewModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerMode;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.geometry.PolygonDouble;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.InputEvents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.InputEvent;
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

public class PathEditor
        extends AbstractOverlay
        implements OverlayRenderer2, InteractionHandler2, MouseListener, MouseMotionListener, IntRangeProvider {
    private static final int HANDLE_SIZE = 6;
    private static final BasicStroke OUTLINE_STROKE = new BasicStroke(1);
    protected final SeismicSelectionModel layerModel;
    /** layerModel, as the view-sync listener (StateSyncListener) reads it. */
    final SeismicSelectionModel position;
    /**
     * True from startEditing until finishEditing; isPlainDrag requires it, so releases and
     * rubber-band drags do nothing while it is false.
     */
    private boolean editing;
    /**
     * True while the rubber band follows the cursor; paint then draws pathShape instead of the
     * stored shape.
     */
    private boolean pointDragging;
    private boolean active;
    /**
     * Holds the cursor for the view: a crosshair while over a handle, null otherwise. It is
     * published through getRightProperty.
     */
    protected final ObservableValue cursorHandler = new ObservableValue();
    /**
     * Rubber-band polygon in model coordinates, made of the stored points plus the cursor
     * position; it is rebuilt on each update.
     */
    private PolygonDouble pathShape = new PolygonDouble();
    protected final ChangeListener modelChangeListener = new StateSyncListener(this);
    /**
     * Screen position of the last accepted press; a release farther than the drag threshold from
     * it is ignored.
     */
    private Point pressPoint;
    private static String label = xorDecode(toXorChars(""));

    public PathEditor(ViewModelBase viewModel, SeismicSelectionModel layerModel) {
        super(viewModel);
        boolean debug = RenderedImageLayer.debugFlag;
        this.layerModel = layerModel;
        this.position = layerModel;
        // Registers each of these layer-model observables with the inherited refresher, so a
        // change to any of them reaches this overlay.
        this.refresher.addSources(new Observable2[]{layerModel.sourceX, layerModel.gridSource, layerModel.stroke, layerModel.seismicData, layerModel.pointsObservable, layerModel.enabledFlag});
        layerModel.listeners.add(modelChangeListener);
        if (Memento.counter != 0) {
            RenderedImageLayer.debugFlag = !debug;
        }

    }

    @Override
    public void paint(Graphics2D g, Rectangle rectangle) {
        boolean debug = RenderedImageLayer.debugFlag;
        if (!this.layerModel.isShown()) {
            return;
        }

        if (!this.isToolActive()) {
            return;
        }

        // An editable layer shows the rubber band while one is active and the stored shape
        // otherwise, then draws the vertex handles over it.
        if (this.layerModel.isEditable()) {
            if (this.pointDragging) {
                if (this.pathShape.size() > 0) {
                    this.drawShape(g, this.pathShape);
                    if (debug) {
                        this.drawShape(g, this.getShape());
                    }
                }
            } else {
                this.drawShape(g, this.getShape());
            }

            this.drawHandles(g);
            if (!debug) {
                return;
            }
        }

        // A layer that is not editable draws its validity shape instead of the editable path.
        this.drawShape(g, (Shape) this.layerModel.validity.getValue());
    }

    private void drawShape(Graphics2D g, Shape shape) {
        if (shape != null) {
            g.setColor(this.layerModel.getColour());
            g.setStroke((Stroke) this.layerModel.stroke.getValue());
            // Shapes are kept in model coordinates and are mapped to the screen by the view's
            // primary transform just before drawing.
            Shape transformed = this.transformShape(shape);
            // The fill depends on enabledFlag, but the outline is drawn in every case.
            if ((Boolean) this.layerModel.enabledFlag.getValue()) {
                g.fill(transformed);
            }

            g.draw(transformed);
        }
    }

    private void drawHandles(Graphics2D g) {
        boolean debug = RenderedImageLayer.debugFlag;
        g.setStroke(OUTLINE_STROKE);
        g.setColor(Color.BLACK);
        // Handles appear only while editing. The loop stops when the iterator runs out, and keeps
        // going only while RenderedImageLayer.debugFlag is false.
        if (this.editing) {
            Iterator iterator = this.getPoints().iterator();

            do {
                if (!iterator.hasNext()) {
                    return;
                }

                Point2D point = (Point2D) iterator.next();
                g.draw(this.handleBounds(point));
            } while (!debug);
        }

    }

    /**
     * In UNKNOWN mode, any of the listed view model types qualifies. In every other mode, the
     * layer's mode must fit the view type and the layer must refer to the same view, line, volume
     * or slice value. For example, a LogTrackModel needs INLINE mode, the same volume, and an
     * x-axis current value equal to the layer's scale.
     */
    protected boolean isToolActive() {
        ViewerMode mode = this.layerModel.getMode();
        if (mode == ViewerMode.UNKNOWN) {
            return this.model instanceof DefaultLabelModel
                    || this.model instanceof ProjectedPointModel
                    || this.model instanceof LogTrackModel
                    || this.model instanceof SeismicViewModel
                    || this.model instanceof ViewerSettings
                    || this.model instanceof ProductModel3
                    || this.model instanceof ProductModel;
        } else if (this.model instanceof ViewerSettings) {
            // A map view is rejected at once in any mode but MAP; in MAP mode, the later
            // ViewerSettings branch also returns true.
            if (ViewerMode.MAP != mode) {
                return false;
            } else {
                ViewerSettings settings = (ViewerSettings) this.model;
                if (this.layerModel == ((ViewerLayerModel) settings.getModel()).labelKey.getValue()) {
                    return true;
                }

                if (this.layerModel == ((ViewerLayerModel) settings.getModel()).sizeSettings) {
                    return true;
                }
            }
        }
        if (this.model instanceof DefaultLabelModel) {
            DefaultLabelModel label = (DefaultLabelModel) this.model;
            return ViewerMode.ARBLINE == mode && this.layerModel.getArbitraryLine() == label.getSource();
        } else if (this.model instanceof ProjectedPointModel) {
            ProjectedPointModel projected = (ProjectedPointModel) this.model;
            return ViewerMode.LINE2D == mode && this.layerModel.getLine2D() == projected.getSeismicLine();
        } else if (this.model instanceof LogTrackModel) {
            TraceSeries series = (TraceSeries) ((LogTrackModel) this.model).getModel();
            return ViewerMode.INLINE == mode && series.getVolume() == this.layerModel.getView() && series.getXAxis().getCurrentValue() == this.layerModel.getScale();
        } else if (this.model instanceof SeismicViewModel) {
            TraceViewModel viewModel = (TraceViewModel) ((SeismicViewModel) this.model).getModel();
            return ViewerMode.CROSSLINE == mode && viewModel.getVolume() == this.layerModel.getView() && viewModel.getCrosslineView().getCurrentValue() == this.layerModel.getScale();
        } else if (this.model instanceof ViewerSettings) {
            return ViewerMode.MAP == mode;
        } else if (this.model instanceof ProductModel3) {
            SeismicSectionModel section = (SeismicSectionModel) ((ProductModel3) this.model).getModel();
            // The offsets are unboxed from Float and compared exactly with ==, so the section
            // scales must equal the stored offsets exactly.
            return ViewerMode.GATHER_3D == mode && section.getTrace() == this.layerModel.gatherFilter.getValue() && section.getVolume() == this.layerModel.getView() && section.getXScale().getCurrentValue() == ((Float) this.layerModel.offsetStart.getValue()).floatValue() && section.getYScale().getCurrentValue() == ((Float) this.layerModel.offsetEnd.getValue()).floatValue();
        } else if (this.model instanceof ProductModel) {
            SliceModel slice = (SliceModel) ((ProductModel) this.model).getModel();
            return ViewerMode.GATHER_2D == mode && slice.getSurface2() == this.layerModel.gatherFilter.getValue() && slice.getView() == this.layerModel.getLine2D() && slice.getConfig().getFormat() == this.layerModel.gatherFormat.getValue() && slice.getConfig().getOffset() == ((Float) this.layerModel.gatherOffset.getValue()).floatValue();
        } else {
            return false;
        }
    }

    private Shape transformShape(Shape shape) {
        return this.model.getPrimaryTransform().createTransformedShape(shape);
    }

    private Shape getShape() {
        return (Shape) this.layerModel.pointsObservable.getValue();
    }

    private List getPoints() {
        return (List) this.layerModel.points.getValue();
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        this.updateCursor(event, false);
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        this.updateCursor(event, true);
    }

    public void updateCursor(MouseEvent event, boolean dragging) {
        boolean debug = RenderedImageLayer.debugFlag;
        // During a rubber-band plain drag, the polygon is updated instead of the cursor, and the
        // event is consumed only once pathShape has vertices.
        if (this.pointDragging && this.isPlainDrag(event)) {
            this.updatePathShape(event.getPoint());
            if (this.pathShape.size() <= 0) {
                return;
            }

            event.consume();
            if (!debug) {
                return;
            }
        }

        // Over a handle the crosshair cursor (predefined type 1) is set; elsewhere null is set to
        // clear it.
        int i = this.indexOfHandleAt(event.getPoint()) >= 0 ? 1 : 0;
        this.cursorHandler.setValueNotify(i != 0 ? Cursor.getPredefinedCursor(1) : null);
    }

    private void updatePathShape(Point point) {
        boolean debug = RenderedImageLayer.debugFlag;
        // With no stored points, the previous pathShape is left unchanged.
        if (this.getPoints().isEmpty()) {
            return;
        }

        // For example, stored points (0,0) and (10,0) with the cursor mapped to (10,5) give a
        // three-vertex polygon ending at the cursor.
        this.pathShape = new PolygonDouble();

        for (Point2D vertex : (List<Point2D>) this.getPoints()) {
            this.pathShape.addPoint(vertex.getX(), vertex.getY());
            if (debug) {
                break;
            }
        }

        // The cursor is converted from screen to model coordinates so that it matches the stored
        // vertices.
        Point2D point2d = this.model.fromPoint(point);
        this.pathShape.addPoint(point2d.getX(), point2d.getY());
        this.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (!this.layerModel.isEditable()) {
            return;
        }

        if (!this.isToolActive()) {
            return;
        }

        // The press point is recorded before the left-click check, so right-button releases are
        // also measured against it.
        this.pressPoint = event.getPoint();
        if (!InputEvents.isLeftClick(event)) {
            return;
        }

        // A new path starts only in UNKNOWN mode. startEditing clears pointDragging, so it must be
        // set true afterwards for the rubber band to appear at once.
        if (this.layerModel.getMode() == ViewerMode.UNKNOWN) {
            this.layerModel.setEditSource(this.model.getModel());
            this.startEditing();
            this.pointDragging = true;
            this.updatePathShape(event.getPoint());
        }

    }

    private boolean isPlainDrag(MouseEvent event) {
        // Requires editing with the primary button not held and Shift up; mouseReleased acts only
        // when this holds.
        return this.editing && !InputEvents.isPrimaryButtonDown((InputEvent) event) && !event.isShiftDown();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        boolean debug = RenderedImageLayer.debugFlag;
        if (!this.isPlainDrag(event)) {
            return;
        }

        Point point = event.getPoint();
        // A release beyond the drag threshold from the press counts as a drag, and no click action
        // follows.
        if (!InputEvents.isWithinDragThreshold(point, this.pressPoint)) {
            return;
        }

        Point2D point2d = this.model.fromPoint(point);
        int i = this.indexOfHandleAt(point);
        boolean handleFound = i != -1;
        if (InputEvents.isLeftClick(event)) {
            // A left double-click ends editing, which may discard a short path, and clears the
            // section's selected volume.
            if (event.getClickCount() == 2) {
                this.finishEditing();
                this.model.getSectionModel().clearSelectedVolume();
                event.consume();
                return;
            }

            // A left click on a handle while no rubber band is active replaces the points with
            // ShapeUtils.verticesAfter(i, shape), and the rubber band resumes from there.
            if (!this.pointDragging && handleFound) {
                this.layerModel.points.setValueNotify(this.pointsAt(i));
                this.pointDragging = true;
                this.updatePathShape(point);
                event.consume();
                if (!debug) {
                    return;
                }
            }

            // A vertex is appended only while the rubber band is active or the path is empty, and
            // never when an equal point is already stored. For example, with two points and
            // pointDragging false, a click off the handles does nothing.
            if (!this.pointDragging && this.getPoints().size() != 0 || this.getPoints().contains(point2d)) {
                return;
            }

            List list = new ArrayList(this.getPoints());
            list.add(point2d);
            this.layerModel.points.setValueNotify(list);
            this.updatePathShape(point);
            this.pointDragging = true;
            event.consume();
            if (!debug) {
                return;
            }
        }

        // A right click first stops an active rubber band, as long as a shape exists, and leaves
        // the stored points as they are.
        if (InputEvents.isRightClick(event)) {
            if (this.pointDragging && this.getShape() != null) {
                this.pointDragging = false;
                this.pathShape.clear();
                this.repaint();
                event.consume();
                if (!debug) {
                    return;
                }
            }

            // A right click on a handle cuts the points through pointsAt(i). If nothing is left,
            // editing ends; otherwise the rubber band restarts when none is active and no shape
            // exists.
            if (handleFound) {
                this.layerModel.points.setValueNotify(this.pointsAt(i));
                updateShape: {
                    if (this.getPoints().isEmpty()) {
                        this.finishEditing();
                        if (!debug) {
                            break updateShape;
                        }
                    }

                    if (!this.pointDragging && this.getShape() == null) {
                        this.pointDragging = true;
                        this.updatePathShape(point);
                    }
                }

                this.repaint();
                event.consume();
            }
        }

    }

    /**
     * Returns the index of the first vertex whose handle square contains the screen point, or -1
     * if none does; both the cursor update and the click handling use this result.
     */
    public int indexOfHandleAt(Point point) {
        boolean debug = RenderedImageLayer.debugFlag;
        int result = -1;
        List list = this.getPoints();

        for (int i = 0; i < list.size(); ++i) {
            if (this.handleBounds((Point2D) list.get(i)).contains(point)) {
                result = i;
                if (!debug) {
                    break;
                }
            }

            if (debug) {
                break;
            }
        }

        return result;
    }

    private List pointsAt(int i) {
        // The vertices are copied into a new ArrayList before they are stored as the layer's
        // points.
        return new ArrayList(ShapeUtils.verticesAfter(i, this.getShape()));
    }

    private Rectangle handleBounds(Point2D d) {
        // The handle square is 6 pixels wide and centred on the vertex. For example, a vertex at
        // screen (100.4, 50.6) gives x = round(97.4) = 97 and y = round(47.6) = 48.
        Point2D point2d = this.model.toScreen(d);
        int x = (int) Math.round(point2d.getX() - 3.0D);
        int y = (int) Math.round(point2d.getY() - 3.0D);
        return new Rectangle(x, y, HANDLE_SIZE, HANDLE_SIZE);
    }

    private void finishEditing() {
        // Returns at once when not editing, so a repeated call changes nothing.
        if (!this.editing) {
            return;
        }

        // A path with fewer than three points cannot enclose an area, so it is discarded: the
        // points are emptied, the mode returns to UNKNOWN and the seismic data becomes NONE.
        if (this.getPoints().size() < 3) {
            this.layerModel.points.setValueNotify(Collections.EMPTY_LIST);
            this.layerModel.mode.setValueNotify(ViewerMode.UNKNOWN);
            this.layerModel.seismicData.setValueNotify(SeismicUnit.NONE);
        }

        this.pathShape.clear();
        this.editing = false;
        this.pointDragging = false;
        this.repaint();
    }

    private void startEditing() {
        this.editing = true;
        this.pointDragging = false;
        this.pathShape.clear();
        this.repaint();
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    /**
     * The cursor property is the only value this handler exposes; it supplies no left property,
     * key listener or wheel listener.
     */
    @Override
    public ValueWrapper getRightProperty() {
        return this.cursorHandler;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    @Override
    public MouseListener getMouseListener() {
        return this;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    @Override
    public List getItemsAt(int x, int y) {
        // Returns null, not an empty list, when the layer does not belong to the current view's
        // model.
        if (!this.layerModel.matchesSource(this.model.getModel())) {
            return null;
        }

        List list = new ArrayList();
        Shape shape = this.getShape();
        Point2D point2d = this.model.getOverlayAt(x, y);
        if (shape != null && shape.contains(point2d)) {
            // Inside the shape while editing, the clear action is offered. Outside editing, a
            // section action is added only while sectionFlag is false.
            if (this.editing) {
                list.add(this.layerModel.createNamedAction(label, new ClearActionListener(this)));
                if (!RenderedImageLayer.debugFlag) {
                    return list;
                }
            }

            if (!(Boolean) this.model.getSectionModel().sectionFlag.getValue()) {
                list.add(this.layerModel.createAction(this.model.getSectionModel()));
            }
        }

        return list;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 84;
        }

        return chars;
    }

    // XORs each character with a key that cycles every five positions
    private static String xorDecode(char[] chars) {
        int i = 0;

        for (char[] out = chars; out.length > i; ++i) {
            char c = out[i];
            switch (i % 5) {
                case 0:
                    c ^= 110;
                    break;
                case 1:
                    c ^= 122;
                    break;
                case 2:
                    c ^= 35;
                    break;
                case 3:
                    c ^= 117;
                    break;
                default:
                    c ^= 84;
                    break;
            }

            out[i] = c;
        }
        return new String(chars).intern();
    }
}
