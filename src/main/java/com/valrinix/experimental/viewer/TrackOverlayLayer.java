/*
 * Paints track polylines and their markers on a 2D view and hands keyboard and mouse handling to a
 * helper painter. The constructor picks a SectionIntersector when the model is a ViewerSettings
 * and a ViewerData otherwise. It attaches the painter's properties and the model's style settings,
 * so any of them triggers a repaint. paint works in layers: an optional highlight shape, crosses
 * at upper points, each polyline or single-point node, then, when selection is active, the
 * selected track with its pending insertion and the painter's own drawing, and finally the extrema
 * markers.
 */
package com.valrinix.experimental.viewer;

import fj.P2;
import fj.data.Option;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import com.valrinix.experimental.viewer.model.ExtremaModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.viz.captaincook.commonui.CircleShape;

public class TrackOverlayLayer extends AbstractOverlay implements OverlayRenderer2, InteractionHandler2, PointFactory {

    /**
     * Supplies visibility, colours, strokes, point size and the selection and insertion state read
     * during paint.
     */
    private final ViewerModel2 model18;
    /**
     * Computes the screen geometry and receives this layer's key, mouse and motion events.
     */
    private final DataViewer painter;

    public TrackOverlayLayer(final ViewerModel2 model2, final ViewModelBase model) {
        super(model);
        model18 = model2;
        if (model instanceof ViewerSettings)
            painter = new SectionIntersector((ViewerSettings) model, model2);
        else
            painter = new ViewerData(model, model2);
        // A change to any of these sources makes the layer repaint.
        attachSources(new Observable2[] {
                painter.primaryProperty,
                painter.secondaryProperty,
                painter.tertiaryProperty,
                model18.pointSize,
                model18.strokeHolder,
                model18.DEFAULT_STROKE_WIDTH,
                model18.showCrosses,
                model18.unitsSetting.getValueProperty(),
                model18.colorHolder,
                model18.widthHolder,
                model18.activeFlag
        });
    }
    private boolean isLayerEnabled() {
        return model18.isEnabled();
    }

    /**
     * Selection drawing needs the layer enabled and in selection mode.
     */
    private boolean isSelectionActive() {
        return isLayerEnabled() && model18.isSelectionMode();
    }

    @Override
    public ValueWrapper getLeftProperty() {
        // No left property is exposed; only the right one comes from the painter.
        return null;
    }

    @Override
    public ValueWrapper getRightProperty() {
        return painter.rightProperty;
    }


    @Override
    public KeyListener getKeyListener() {
        return painter;
    }

    @Override
    public MouseListener getMouseListener() {
        return painter;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return painter;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        // No wheel listener is supplied, so wheel events are not handled here.
        return null;
    }


    @Override
    public synchronized void paint(final Graphics2D graphics, final Rectangle rectangle) {
        int debugMode = TraceEditor.DEBUG_MODE;
        // A hidden layer draws nothing, not even the highlight.
        if (!model18.isVisible())
            return;
        if ((Boolean) model18.highlightProperty.getValue()) {
            paintHighlightShape(graphics, rectangle);
        }
        // The alternate colour set here stays in effect for the crosses and polylines until the
        // extrema switch to black.
        graphics.setColor(model18.getAltColor());
        paintCrosses(graphics);
        // Any early return below also skips the selection path and the extrema markers.
        final Option<List<List<Point2D>>> pointsOpt = painter.pointMarkers.getOption();
        if (pointsOpt.isNone())
            return;
        final List<List<Point2D>> points = pointsOpt.some();
        if (points == null || points.isEmpty())
            return;
        final List<Shape> shapes = (List<Shape>) painter.markerHandles.getValue();
        if (shapes == null)
            return;
        // Shapes are paired with point lists by index, so a size mismatch skips all the remaining
        // drawing.
        if (shapes.size() != points.size())
            return;
        final int singleIndex = painter.getSelectedIndex();
        final List<Integer> singleIndices = painter.getSelectedIndices();
        for (int i = 0; i < points.size(); i++) {
            // Indices in the selected set get the disabled stroke and the others the hover stroke.
            // The stroke is set even for the single selected index, which is not drawn here.
            graphics.setStroke(singleIndices.contains(i) ? model18.getDisabledStroke() : model18.getHoverStroke());
            if (i != singleIndex) { // the selected one is painted separately
                final List<Point2D> poly = points.get(i);
                // A one-point polyline would be invisible as a shape, so it is drawn as a filled
                // circle.
                if (poly.size() == 1) {
                    fillNode(graphics, poly.get(0));
                    if (debugMode != 0)
                        graphics.draw(shapes.get(i));
                } else
                    graphics.draw(shapes.get(i));
            }
            if (debugMode != 0)
                break;
        }

        if (isSelectionActive()) {
            // A negative selected index means no track is selected, so no preview path is drawn.
            if (singleIndex >= 0) {
                final List<PointHandle4> samplesList = painter.getSamples();
                final Path2D path2D = buildPathFromPoints(samplesList);
                graphics.draw(path2D);
            }
            painter.paint(graphics, rectangle);
        }

        // Extrema markers appear during selection or whenever the units setting is true.
        if (isSelectionActive() || (Boolean) model18.unitsSetting.getValueProperty().getValue()) {
            graphics.setColor(Color.BLACK);
            float pointSize = model18.getPointSize();
            final List<ExtremaModel> extrema = (List<ExtremaModel>) painter.extremaList.getValue();
            for (final ExtremaModel extremum: extrema) {
                paintVertexMarker(graphics, rectangle, extremum.getStartExtremum(), pointSize, false);
                paintVertexMarker(graphics, rectangle, extremum.getEndExtremum(), pointSize, false);
                // Active start and end signals get a 2 px marker over the 1 px extremum squares.
                if ((Boolean) extremum.startProperty.getValue())
                    paintVertexMarker(graphics, rectangle, (Point3D) extremum.startSignal.getValue(), pointSize, true);
                if ((Boolean) extremum.endProperty.getValue())
                    paintVertexMarker(graphics, rectangle, (Point3D) extremum.endSignal.getValue(), pointSize, true);
                if (debugMode != 0)
                    break;
            }
        }

    }
    /**
     * Draws a square of side size centred on the vertex's screen position; a point at (100,50)
     * with size 6 gives the rectangle (97,47,6,6). Nothing is drawn when clipping or screen
     * conversion yields null, or when the square lies outside bounds.
     */
    private void paintVertexMarker(
            final Graphics2D graphics,
            final Rectangle bounds,
            final Point3D vertex,
            final float size,
            final boolean large)
    {
        Point3D clipped = painter.clipPoint(vertex);
        if (clipped == null)
            return;
        final Point2D pt2 = painter.toScreen(clipped);
        if (pt2 == null)
            return;
        final Rectangle2D r = new Rectangle2D.Double(
                pt2.getX() - size / 2f, pt2.getY() - size / 2f, size, size);
        if (!r.intersects(bounds))
            return;
        graphics.setStroke(new BasicStroke(large ? 2f : 1f));
        graphics.draw(r);
    }

    private void fillNode(final Graphics2D graphics, final Point2D point) {
        // The circle's diameter equals the point size.
        graphics.fill(new CircleShape(point.getX(), point.getY(), model18.getPointSize() / 2));
    }

    private void paintCrosses(final Graphics2D graphics) {
        int debug = TraceEditor.DEBUG_MODE;
        if (!(Boolean) model18.showCrosses.getValue())
            return;
        // Each cross arm is the larger of half the point size and twice the line thickness; with
        // point size 4 and thickness 3 that is max(2, 6) = 6, so each cross is 12 px wide.
        float radius = Math.max(model18.getPointSize() / 2, model18.getLineThickness() * 2f);
        final List<List<Point2D>> points = (List<List<Point2D>>) painter.upperPoints.getValue();
        if (points == null)
            return;
        for (final List<Point2D> poly : points)
            for (final Point2D point : poly) {
                final double x = point.getX();
                final double y = point.getY();
                graphics.draw(new Line2D.Double(x - radius, y, x + radius, y));
                graphics.draw(new Line2D.Double(x, y - radius, x, y + radius));
                if (debug != 0)
                    return;
            }
    }

    private void paintHighlightShape(final Graphics2D graphics, final Rectangle rectangle) {
        final Option<Shape> option = painter.shapeOverlay.getOption();
        if (option.isNone())
            return;
        final Shape shape = option.some();
        if (shape == null)
            return;
        if (!shape.intersects(rectangle))
            return;
        graphics.setColor(model18.getAltColor());
        graphics.setStroke(model18.getSelectedStroke());
        graphics.draw(shape);
    }

    /**
     * Lists the handle positions with the hover point inserted before the handle at
     * insertionIndex, previewing an insertion. With 3 handles and index 1 the order is h0, hover,
     * h1, h2, and index 3 appends the hover point. A null index or a null hover point gives just
     * the handles. While a trace is pending, an anchor at 0 forces insertion at the start, and any
     * other anchor uses buildSplitPath.
     */
    private Path2D buildPathFromPoints(final List<PointHandle4> handles) {
        int debug = TraceEditor.DEBUG_MODE;
        final Point2D hoverPoint = painter.getHoverPoint();
        Integer insertionIndex = (Integer) model18.insertionIndex.getValue();
        if (painter.hasPendingTrace()) {
            if (painter.anchorIndex == 0)
                insertionIndex = 0;
            else
                return buildSplitPath(handles, hoverPoint);
            if (debug != 0)
                return buildSplitPath(handles, hoverPoint);
        }
        final int size = handles.size();
        final List<Point2D> result = new ArrayList<Point2D>(size + 1);
        for (int i = 0; i < size; i++) {
            if (insertionIndex != null && insertionIndex == i && (hoverPoint != null))
                result.add(hoverPoint);
            final Point2D position = handles.get(i).getPosition();
            result.add(position);
            if (debug != 0)
                break;
        }

        if (insertionIndex != null && insertionIndex == size && (hoverPoint != null))
            result.add(hoverPoint);

        return (Path2D) Functions2.converter.f(result);
    }
    /**
     * Builds two subpaths. The first runs from handle 0 to handle m = anchorIndex + pendingCount
     * and then to the hover point. The second starts at the anchor and continues from handle m + 1
     * to the end. With anchor 2, pending 1 and 6 handles, that is h0..h3 then hover, then h2, h4,
     * h5. An out-of-range m returns an empty path.
     */
    private Path2D buildSplitPath(final List<PointHandle4> handles, final Point2D hoverPoint) {
        int debug = TraceEditor.DEBUG_MODE;
        final Path2D.Double result = new Path2D.Double();
        int m = painter.anchorIndex + painter.pendingCount;
        if (m >= handles.size())
            return result;
        Point2D point2D = handles.get(0).getPosition();
        result.moveTo(point2D.getX(), point2D.getY());
        for (int i = 1; i <= m; i++) {
            point2D = handles.get(i).getPosition();
            result.lineTo(point2D.getX(), point2D.getY());
            if (debug != 0)
                break;
        }
        if (hoverPoint != null)
            result.lineTo(hoverPoint.getX(), hoverPoint.getY());
        point2D = handles.get(painter.anchorIndex).getPosition();
        result.moveTo(point2D.getX(), point2D.getY());
        for (int i = painter.anchorIndex + painter.pendingCount + 1; i < handles.size(); i++) {
            point2D = handles.get(i).getPosition();
            result.lineTo(point2D.getX(), point2D.getY());
            if (debug != 0)
                break;
        }
        return result;
    }

    /**
     * Point creation is delegated to the painter, which owns the screen-to-model mapping.
     */
    @Override
    public P2 createPoint(final int x, final int y) {
        return painter.createPoint(x, y);
    }
}
