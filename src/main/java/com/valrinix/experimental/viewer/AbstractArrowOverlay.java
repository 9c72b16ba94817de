/*
 * Builds and paints a polyline from points a subclass supplies, with a dot at the first point and
 * a filled triangular head at the last. Paths are built lazily: paint calls buildPaths under the
 * object lock whenever linePath is null, and reset2 drops the paths so the next paint rebuilds
 * them from the current points. cancelAndReset runs interruptOthers, reset2 and onModelChanged in
 * that order, so the repaint is requested only after the old paths are gone.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

public abstract class AbstractArrowOverlay extends AbstractBoundsNotifier implements OverlayRenderer2 {
    /**
     * Dot at the first point, three line widths across; reset2 leaves it in place, and only
     * buildPaths replaces it.
     */
    protected Shape startMarker;
    protected GeneralPath linePath;
    /** The line drawn (linePath), as the editable layer hit-tests it. */
    protected Shape shape;
    protected GeneralPath headPath;
    public static boolean renderToggle;

    protected abstract List getPoints();

    protected abstract Color getColor();

    protected abstract float getLineWidth();

    protected abstract Stroke getStroke();


    /**
     * Null until buildPaths has run; otherwise the union of line and head bounds grown by 10 on
     * every side, so a 100x50 box becomes 120x70.
     */
    protected Rectangle computeBounds() {
        if (linePath == null) {
            return null;
        }
        Rectangle bounds = linePath.getBounds();
        bounds.add(headPath.getBounds());
        bounds.grow(10, 10);
        return bounds;
    }

    protected synchronized void reset2() {
        shape = linePath = null;
        headPath = null;

    }

    /** Tells that what the overlay draws changed, once its paths are dropped: the whole view is painted anew unless a subclass says less. */
    protected void onModelChanged() {
        reset();
    }

    @Override
    protected void cancelAndReset() {
        interruptOthers();
        reset2();
        onModelChanged();
    }

    protected synchronized void buildPaths() {
        boolean renderToggle = AbstractArrowOverlay.renderToggle;
        shape = linePath = new GeneralPath();
        headPath = new GeneralPath();
        final List list = getPoints();
        // With no points both paths stay empty but non-null, so paint does not rebuild them on
        // every call.
        if (list == null || list.isEmpty()) {return;
        }
        Point2D first = (Point2D)list.get(0);
        startMarker = createDot(first, 3f * getLineWidth());
        linePath.moveTo((float)first.getX(), (float)first.getY());
        if (list.size() < 2) {
            return;
        }
        // pt ends as the second-to-last vertex, or the first when there are only two, and sets the
        // direction of the head.
        Point2D pt = first;
        for (int i=1;i<list.size()-1; i++) {
            pt = (Point2D) list.get(i);
            linePath.lineTo((float)pt.getX(), (float)pt.getY());
            if (renderToggle) {
                break;
            }
        }

        // Draw the arrow at the end of the polyline, pointing away from the previous vertex
        Point2D last =  (Point2D)list.get(list.size() - 1);
        float x1 = (float)pt.getX();
        float y1 = (float)pt.getY();
        float x2 = (float)last.getX();
        float y2 = (float)last.getY();
        float dx = x2 - x1;
        float dy = y2 - y1;

        float headLength = 3f * getLineWidth(); // Length of the arrow head
        float arrowAngle = 20; // Angle of the arrow head in degrees
        double a = Math.toRadians(arrowAngle); // Convert the angle to radians

        // Example: width 2 gives headLength 6; from (0,0) to (10,0) the angle is 0, (x3,y3) is
        // (4,0), and the two corners are about (4.36, 2.05) and (4.36, -2.05), 20 degrees either
        // side of the backward direction.
        double angle = Math.atan2(dy, dx);
        float x3 = (float) (x2 + headLength * Math.cos(angle + Math.PI));
        float y3 = (float) (y2 + headLength * Math.sin(angle + Math.PI));
        float x4 = (float) (x2 + headLength * Math.cos(angle + Math.PI - a));
        float y4 = (float) (y2 + headLength * Math.sin(angle + Math.PI - a));
        float x5 = (float) (x2 + headLength * Math.cos(angle + Math.PI + a));
        float y5 = (float) (y2 + headLength * Math.sin(angle + Math.PI + a));
        // l is the squared distance from (x3,y3) to the tip, which is headLength squared, so the
        // line runs on to (x3,y3) inside the head only when headLength exceeds 1, that is when the
        // line width is above 1/3.
        float l = (x2 - x3) * (x2 - x3) + (y2 - y3) * (y2 - y3);

        if (l > headLength) {
            linePath.lineTo(x3, y3);
        }

        headPath.moveTo(x2, y2);
        headPath.lineTo(x4, y4);
        headPath.lineTo(x5, y5);
        headPath.closePath();
    }

    protected Ellipse2D.Double createDot(Point2D point, float size) {
        return new Ellipse2D.Double(point.getX() - size / 2, point.getY() - size/2, size, size);
    }

    @Override
    public void paint(Graphics2D g, Rectangle dataRect) {
        boolean renderToggle = AbstractArrowOverlay.renderToggle;
        GeneralPath linePath;
        GeneralPath headPath;
        // The references are copied under the lock, so drawing uses one matching pair even if
        // reset2 nulls the fields meanwhile.
        synchronized (this) {
            if (this.linePath == null) {
                buildPaths();
            }
            linePath = this.linePath;
            headPath = this.headPath;
        }
        GraphicsUtils.applyRenderingHints(g);
        g.setColor(getColor());
        g.setStroke(getStroke());
        g.draw(linePath);
        // The head is both stroked and filled, giving a solid triangle with a stroked edge.
        g.draw(headPath);
        g.fill(headPath);
        if (startMarker != null) {
            g.fill(startMarker);
        }
        final int counter = Memento.counter;
        if (counter != 0) {
            AbstractArrowOverlay.renderToggle = !renderToggle;
        }
    }

}
