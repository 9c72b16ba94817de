/*
 * Overlay layer that draws the polylines of a seismic viewer model and lets the user pick one with
 * the mouse. Each item gets its own renderer through createItemRenderer, a PolylineRenderer bound
 * to the view settings and the model's display options. findNearestCurve turns a screen point into
 * world coordinates, projects it onto each usable curve and measures the gap back in screen
 * pixels. The static bridges at the end expose that search, the model and the handler to other
 * classes of the package.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.Iterator;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.AxisPairModel;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class CurveSelectionLayer extends OverlayLayer {
    private final SeismicViewerModel settings;
    private final MouseAdapter mouseHandler;

    public CurveSelectionLayer(SeismicViewerModel settings, ViewerSettings viewSettings) {
        // The superclass receives the model's polyline list as its items; the handler is built
        // before settings is assigned.
        super(viewSettings, settings.getPolylines());
        this.mouseHandler = new ShiftClickSelectListener(this);
        this.settings = settings;
        // Any renderer must be built after settings is set, because createRenderer dereferences
        // it; refresh runs only after that assignment.
        this.refresh();
    }

    protected OverlayRenderer createRenderer(PolylineModel polyline) {
        return new PolylineRenderer(polyline, (ViewerSettings) this.view, this.settings.getDisplayOptions());
    }

    // Returns the visible curve closest to the point, within 6 pixels.
    private PolylineModel findNearestCurve(Point point) {
        // Read once per search; when true the loop ends after the first curve that gets a
        // distance, whether or not that curve is the best one.
        boolean stopEarly = ViewerFlags.stopEarly;
        Point2D geoPoint = ((ViewerSettings) this.view).toWorld(point);
        Object nearest = null;
        // Starting limit in pixels; a curve is kept only if strictly closer, so a curve exactly 6
        // pixels away is ignored and null comes back when nothing is nearer.
        double bestDistance = 6.0D;
        Iterator items = ((Iterable) this.settings.getPolylines()).iterator();

        while (true) {
            while (items.hasNext()) {
                PolylineModel curve = (PolylineModel) items.next();
                // Curves that are hidden, have no path or have fewer than two points are skipped.
                if (curve.isVisible()) {
                    PolylinePath polyline = curve.getPolyline();
                    if (polyline != null) {
                        if (polyline.getPointsCopy().size() >= 2) {
                            // The x of the projected point is used as the curve parameter, and
                            // pointAt turns it back into a world point on the curve.
                            double param = polyline.getBuilder().project(geoPoint).getX();
                            Point2D sample = polyline.pointAt(param);
                            Point2D screen = ((ViewerSettings) this.view).toScreen(sample);
                            // Measuring on screen keeps the 6-pixel limit the same at any zoom;
                            // curves at 4.0 and 2.5 pixels give the second, and a lone curve at 7
                            // pixels gives null.
                            double distance = screen.distance(point);
                            if (distance < bestDistance) {
                                bestDistance = distance;
                                nearest = curve;
                            }
                            if (stopEarly) {
                                break;
                            }
                            continue;
                        }

                        continue;
                    }
                }
            }

            return (PolylineModel) nearest;
        }
    }

    @Override
    public MouseListener getMouseListener() {
        // With no base listener the shift-click handler is used alone; otherwise this layer and
        // the base listener go into a new DelegatingMouseListener on every call.
        MouseListener base = super.getMouseListener();
        if (base == null) {
            return this.mouseHandler;
        } else {
            DelegatingMouseListener composite = new DelegatingMouseListener(this, base);
            return composite;
        }
    }

    @Override
    protected OverlayRenderer createItemRenderer(Object item) {
        // Items must be PolylineModel instances; anything else fails with a ClassCastException.
        return this.createRenderer((PolylineModel) item);
    }

    /**
     * Static bridges that let other classes of the package use this private search and these
     * private fields.
     */
    static PolylineModel nearestCurveOf(CurveSelectionLayer layer, Point point) {
        return layer.findNearestCurve(point);
    }

    static SeismicViewerModel getSettings(CurveSelectionLayer layer) {
        return layer.settings;
    }

    static MouseAdapter getMouseHandler(CurveSelectionLayer layer) {
        return layer.mouseHandler;
    }
}
