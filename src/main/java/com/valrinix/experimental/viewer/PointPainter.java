/*
 * Paints one marker for each consumed point. Each data coordinate is mapped to view space through
 * the owning layer's settings, and the layer's marker shape is filled there by translating the
 * graphics context to the point and back.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.ViewerSettings;

class PointPainter implements ObjectConsumer2d {

    final Graphics2D g;
    final SamplePointLayer owner;

    PointPainter(SamplePointLayer owner, Graphics2D g) {
        this.owner = owner;
        this.g = g;
    }

    public void drawPoint(double x, double y, Grid2D dataByte) {
        ViewerSettings settings = (ViewerSettings) SamplePointLayer.getSettingsOf(owner);
        Point2D p = settings.toView(x, y);
        double viewX = p.getX();
        double viewY = p.getY();
        g.translate(viewX, viewY);
        g.fill(SamplePointLayer.getMarkerShape());
        // Undoing the shift keeps later fills relative to the same origin: a point mapped to (10,
        // 20) is filled after translate(10, 20) and then followed by translate(-10, -20).
        g.translate(-viewX, -viewY);
    }

    @Override
    public void accept(double x, double y, Object gr) {
        drawPoint(x, y, (Grid2D) gr);
    }
}
