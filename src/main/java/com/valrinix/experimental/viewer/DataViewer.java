/*
 * Abstract TraceEditor that turns a section view model's picks into screen geometry and answers
 * hit tests against it. The constructor builds a chain of derived values: the style property is
 * joined with zoom or pointer and then with a clip region, and the results are computed on
 * WorkerThreadPool.EXECUTOR into point-marker lists, upper point-marker lists and a shape overlay,
 * with line and marker handles derived from the point markers. The hit-test overrides read these
 * results through evaluateAsync and return null, NaN or the input point when no value is
 * available. Coordinates pass from 3D sample to section 2D to view through model7, and back the
 * same way.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.P;
import fj.P2;
import fj.P3;
import fj.data.Option;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class DataViewer extends TraceEditor {

    /**
     * Matches the 10 x 10 box, centred on the point by subtracting 5 from each coordinate, that
     * distanceTo tests against the overlay.
     */
    public static final double PICK_BOX_SIZE = 10.0;
    protected final ViewModelBase model7;
    public final ValueWrapper lowerSeries;
    public final ValueWrapper upperSeries;
    public final ValueWrapper lowerPoints;
    public final ValueWrapper upperPoints;
    public final ValueWrapper segmentHandles;
    public final ValueWrapper markerHandles;
    public final Thunk transformedSeries;
    public final Thunk clippedSeries;
    public final Thunk pointMarkers;
    public final Thunk upperPointMarkers;
    public final Thunk shapeOverlay;
    /** The pick painter's names: what it repaints on (the markers, the crossing markers, the lines), the cursor, the extrema. */
    public final ValueWrapper primaryProperty, secondaryProperty, tertiaryProperty;
    /**
     * Both fields alias inherited fields; field initializers run after the TraceEditor constructor
     * returns, so hoverHolder and dragState are already set when they are read.
     */
    public final ValueWrapper rightProperty = hoverHolder;
    public final Thunk extremaList = dragState;
    public final ValueWrapper styleProperty;
    /**
     * Mapped from the model's mapper and added as a dependency of traceList, so a change of clip
     * region also recomputes the trace list.
     */
    private final ValueWrapper clipRegion;

    /**
     * Order matters here: styleProperty must exist before the joins, clipRegion before the point
     * joins, and pointMarkers before the handles. createStyleProperty is called from this
     * constructor, so an override must not rely on subclass fields, which are not yet initialised.
     */
    public DataViewer(ViewModelBase model, ViewerModel2 viewerModel) {
        super(model.getSectionModel(), viewerModel);
        this.model7 = model;
        this.model7.attachMapping(this.mapping);
        this.styleProperty = createStyleProperty();
        this.clipRegion = model.mapper.map(Functions2.clipFunction());
        this.traceList.addDependencies(new ChangeSource[] { this.clipRegion });
        this.lowerSeries = joinProperties(this.zoom, this.styleProperty);
        this.upperSeries = joinProperties(this.pointer, this.styleProperty);
        this.lowerPoints = joinProperties(this.lowerSeries, this.clipRegion);
        this.upperPoints = joinProperties(this.upperSeries, this.clipRegion);
        // Cached combination of the viewer's items, the inherited mapping and the style, built
        // into series by a PathBuilderAdapter over this viewer.
        this.transformedSeries = Thunk.cachedOptions().zip3Uncurried(viewerModel.itemsProperty,
                this.mapping, this.styleProperty, new PathBuilderAdapter(this));
        this.clippedSeries = Thunk.cachedOptions().combine(this.transformedSeries,
                model.mapper.map(Functions2.sampleFunction()));
        // The three asynchronous results run on WorkerThreadPool.EXECUTOR and pair the lower
        // points, upper points and clipped series with the viewer model's point or shape source.
        this.pointMarkers = Thunk.executorOptions(WorkerThreadPool.EXECUTOR).orElse(this.lowerPoints,
                viewerModel.pointSource);
        this.upperPointMarkers = Thunk.executorOptions(WorkerThreadPool.EXECUTOR).orElse(this.upperPoints,
                viewerModel.pointSource);
        this.shapeOverlay = Thunk.executorOptions(WorkerThreadPool.EXECUTOR).orElse(this.clippedSeries,
                viewerModel.shapeSource);
        // Both handle lists derive from pointMarkers, which differ only in marker kind; hitTest
        // relies on segmentHandles holding one entry per marker list.
        this.segmentHandles = Thunk.defaultOptions().replaceWith(this.pointMarkers.asProperty(),
                Functions2.markerFunction(Functions2.markerKindB));
        this.markerHandles = Thunk.defaultOptions().replaceWith(this.pointMarkers.asProperty(),
                Functions2.markerFunction(Functions2.markerKindA));
        // Registers the three asynchronous results with the inherited attachListeners so their
        // changes reach this editor.
        attachListeners(new ChangeSource[] { this.pointMarkers.asProperty(),
                this.upperPointMarkers.asProperty(), this.shapeOverlay.asProperty() });
        primaryProperty = pointMarkers.asProperty();
        secondaryProperty = upperPointMarkers.asProperty();
        tertiaryProperty = shapeOverlay.asProperty();
        if (Memento.counter != 0) {
            TraceEditor.debugFlag++;
        }
    }

    protected abstract ValueWrapper createStyleProperty();

    /** A point of the picks in the section's unit (convertBackward); null where it has none. */
    public Point3D clipPoint(Point3D point) {
        return point == null ? null : convertBackward(point);
    }

    /** The distance to the nearest pick under the pixel and the actions on it (findHitAt), for the context menu. */
    public P2 createPoint(int x, int y) {
        return findHitAt(x, y);
    }

    @Override
    protected BaseViewer toSampleValue(Point2D screenPoint) {
        // Ignores the screen point and always returns the model's BaseViewer.
        return this.model7.getModel();
    }

    @Override
    public SeismicViewerModel getViewerModel() {
        return this.model7.getSectionModel();
    }

    @Override
    protected Point2D toScreen(Point3D sample) {
        // Projects the 3D sample onto the section plane, then converts that 2D point to view
        // coordinates; toSample applies the inverse steps in reverse order.
        Point2D sectionPoint2D = this.model7.projectPoint(sample);
        return this.model7.toViewCoords(sectionPoint2D);
    }

    @Override
    protected Point3D toSample(Point2D viewPoint) {
        Point2D sectionPoint = this.model7.fromViewCoords(viewPoint);
        return this.model7.toSampleCoords(sectionPoint);
    }

    /**
     * Snaps the point to the nearest upper point marker closer than layer.getMinWidth(), using a
     * strict comparison; with minWidth 6, a marker 4 px away is returned, one 6 or 7 px away is
     * not. The input is returned unchanged when there are no markers or no highlighted horizons.
     */
    @Override
    protected Point2D adjustPoint(Point2D screenPoint) {
        List<List<Point2D>> start;
        List<HorizonSet> value;
        int flag = TraceEditor.debugFlag;
        Option<List<List<Point2D>>> option = this.upperPointMarkers.evaluateAsync();
        Point2D startPoint = screenPoint;
        if (!option.isNone() && (start = option.some()) != null) {
            if (!start.isEmpty() && (value = (List) this.highlight.getValue()) != null && !value.isEmpty()) {
                // Markers and highlighted horizons must line up one to one; on a count mismatch no
                // snapping is done.
                if (value.size() != start.size()) {
                    return screenPoint;
                }
                double menor = this.layer.getMinWidth();
                for (int distance = 0; distance < start.size(); distance++) {
                    Iterator<Point2D> minWidth = start.get(distance).iterator();
                    while (minWidth.hasNext()) {
                        Point2D point = minWidth.next();
                        double distance0 = screenPoint.distance(point);
                        if (distance0 < menor) {
                            startPoint = point;
                            menor = distance0;
                        }
                        if (flag != 0)
                            return startPoint;
                    }
                    if (flag != 0)
                        return startPoint;
                }
                return startPoint;
            }
            return screenPoint;
        }
        return screenPoint;
    }

    /**
     * Returns NaN when the overlay has no value, is null, or misses the pick box; for the point
     * (100, 50) the box tested is (95, 45, 10, 10). Otherwise ShapeUtils measures the distance
     * from the point to the shape in float precision.
     */
    @Override
    protected double distanceTo(Point2D screenPoint) {
        Option<Shape> option = this.shapeOverlay.evaluateAsync();
        if (option.isNone())
            return Double.NaN;
        Shape overlay = option.some();
        return (overlay == null) ? Double.NaN : (!overlay.intersects(screenPoint.getX() - 5.0D, screenPoint.getY() - 5.0D, 10.0D, 10.0D) ? Double.NaN
                : ShapeUtils.distanceToShape((float) screenPoint.getX(), (float) screenPoint.getY(), overlay, true));
    }

    @Override
    protected P3 hitTest(Point2D screenPoint) {
        int flag = TraceEditor.debugFlag;
        Option<List<List<Point2D>>> option = this.pointMarkers.evaluateAsync();
        if (option.isNone())
            return null;
        List<List<Point2D>> markers = option.some();
        if (markers == null || markers.isEmpty())
            return null;
        List<List<Line2D>> segments = (List) this.segmentHandles.getValue();
        if (segments == null || markers.size() != segments.size())
            return null;
        int moved = -1;
        int clip = -1;
        double minWidth = this.layer.getMinWidth();
        double distance = Math.min(minWidth, 5.0D);
        int fix;
        for (fix = 0; fix < markers.size(); fix++) {
            List<Point2D> point = markers.get(fix);
            // A one-point list is measured to that point and reported as line index 0.
            if (point.size() == 1) {
                double d = point.get(0).distance(screenPoint);
                if (d < distance) {
                    distance = d;
                    moved = fix;
                    clip = 0;
                }
                // a single point has no segments to test
                if (flag == 0)
                    continue;
            }
            List<Line2D> lines = segments.get(fix);
            for (int i = 0; i < lines.size(); i++) {
                Line2D line = lines.get(i);
                double d = line.ptSegDist(screenPoint);
                if (d < distance) {
                    distance = d;
                    moved = fix;
                    clip = i;
                }
                if (flag != 0)
                    break;
            }
            if (flag != 0)
                break;
        }
        return (moved < 0) ? null : P.p(Integer.valueOf(moved), Integer.valueOf(clip), Double.valueOf(distance));
    }

    /**
     * Matches the point to the horizon whose upper markers come nearest, returning (horizon,
     * distance). When nothing falls under the limit the pair still comes back, holding null and
     * the starting limit rather than null itself.
     */
    @Override
    protected P2 hitTestSample(Point2D screenPoint) {
        int i;
        int flag = TraceEditor.debugFlag;
        Option<List<List<Point2D>>> option = this.upperPointMarkers.evaluateAsync();
        if (option.isNone())
            return null;
        List<List<Point2D>> markers = option.some();
        if (markers == null || markers.isEmpty())
            return null;
        List<HorizonSet> horizons = (List) this.highlight.getValue();
        if (horizons == null || horizons.isEmpty() || markers.size() != horizons.size())
            return null;
        HorizonSet distance = null;
        // The limit grows with the drawn line; with minWidth 6 and thickness 1.5 it is 2 + max(3,
        // 3) = 5 px.
        double d = 2.0F + Math.max(this.layer.getMinWidth() / 2.0F, this.layer.getLineThickness() * 2.0F);

        for (i = 0; i < markers.size(); i++) {
            List<Point2D> points0 = markers.get(i);
            for (Point2D clip : points0) {
                double distance0 = screenPoint.distance(clip);
                if (distance0 < d) {
                    distance = horizons.get(i);
                    d = distance0;
                }
                if (flag != 0)
                    break;
            }
            if (flag != 0)
                break;
        }
        return P.p(distance, Double.valueOf(d));
    }

    /**
     * Collects the segments of every pick's graph nodes into one path, passing each pick's offsetX
     * and offsetY as the x bounds for clipping.
     */
    private Path2D.Double buildPath(List<PickResult> points0, Graph2 graph, F factory) {
        int flag = TraceEditor.debugFlag;
        Path2D.Double leftClip = new Path2D.Double();
        for (PickResult points : points0) {
            appendSegments(leftClip, graph.getNodesOf(points.position), points.offsetX, points.offsetY, factory);
            if (flag != 0)
                break;
        }
        return leftClip;
    }

    // Adds each segment to the path, clipped to the range [minX, maxX].
    private void appendSegments(Path2D.Double path, Set segments, double minX, double maxX, F factory) {
        int flag = TraceEditor.debugFlag;
        // The factory maps segment endpoints to screen points; the swap below makes start the left
        // end so the bound tests only need x.
        for (LineSegment2 lineSegment2 : (Set<LineSegment2>) segments) {
            Point2D start = (Point2D) factory.f(lineSegment2.getStart());
            Point2D end = (Point2D) factory.f(lineSegment2.getEnd());
            if (start.getX() > end.getX()) {
                Point2D point = start;
                start = end;
                end = point;
            }
            // Segments lying wholly left of minX are dropped; a segment that crosses a bound is
            // cut there. For (0,0)-(10,10) with bounds 2 and 8 the piece kept is (2,2)-(8,8).
            if (end.getX() <= minX || start.getX() >= maxX && flag == 0)
                continue;
            if (start.getX() < minX)
                start = interpolateY(start, end, minX);
            if (end.getX() > maxX)
                end = interpolateY(start, end, maxX);
            // Each piece starts with its own moveTo, so the path holds separate pieces and never
            // joins neighbouring segments.
            path.moveTo(start.getX(), start.getY());
            path.lineTo(end.getX(), end.getY());
            if (flag != 0)
                break;
        }
    }

    /**
     * Linear interpolation along the segment: p1 (0,0), p2 (10,20) and x = 5 give t = 0.5 and y =
     * 10.
     */
    private Point2D interpolateY(Point2D p1, Point2D p2, double x) {
        double t = (x - p1.getX()) / (p2.getX() - p1.getX());
        double y = p1.getY() + t * (p2.getY() - p1.getY());
        return new Point2D.Double(x, y);
    }

    /**
     * Static bridge that lets same-package code call the private buildPath.
     */
    static Path2D.Double buildPathOf(DataViewer v, List<PickResult> points, Graph2 g, F f) {
        return v.buildPath(points, g, f);
    }
}
