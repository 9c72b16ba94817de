/*
 * Registers the inherited changeListener on the polyline's state, change source and colour
 * property, and on the given options. Paint copies the points, maps each to the screen with the
 * view's toScreen, and strokes one open path in the polyline's colour. It uses the selected stroke
 * while the polyline is selected and the normal stroke otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Observable2;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

/** Draws a polyline (a PolylineModel's path) over a view in the polyline's colour, wider while it is selected;
 *  repaints when the polyline or the display options (the session's selection) change. */
class PolylineRenderer extends OverlayRenderer {
    private final PolylineModel polyline;
    private final ViewerSettings view;

    PolylineRenderer(PolylineModel polyline, ViewerSettings view, Observable2 options) {
        super(view);
        this.polyline = polyline;
        this.view = view;
        polyline.state.addChangeListener(changeListener);
        polyline.changeSource.addChangeListener(changeListener);
        polyline.getColorProperty().addChangeListener(changeListener);
        options.addChangeListener(changeListener);
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle bounds) {
        PolylinePath path = polyline.getPolyline();
        if (!polyline.isVisible() || path == null) return;
        List points = path.getPointsCopy();
        // Fewer than two points give no segment, so zero or one point draws nothing rather than an
        // empty path.
        if (points.size() < 2) return;
        GeneralPath shape = new GeneralPath();
        for (int i = 0; i < points.size(); i++) {
            Point2D p = view.toScreen((Point2D) points.get(i));
            // The first screen point opens the path and every later point extends it; the path is
            // never closed, so the last point is not joined back to the first.
            if (i == 0) shape.moveTo((float) p.getX(), (float) p.getY());
            else shape.lineTo((float) p.getX(), (float) p.getY());
        }
        graphics.setColor(polyline.getColor());
        graphics.setStroke(polyline.isSelected() ? polyline.getSelectedStroke() : polyline.getStroke());
        graphics.draw(shape);
    }
}
