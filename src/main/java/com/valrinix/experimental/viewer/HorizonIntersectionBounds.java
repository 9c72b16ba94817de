/*
 * Interactive layer whose horizontal extent is where the viewer's path crosses the outline of the
 * position model's shape, and whose vertical extent follows the range model's bounds. Left and
 * right are recomputed from the path on every read, and their setters change nothing. Top, bottom
 * and origin are written back through the base class. The layer counts as active only while at
 * least one crossing exists.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

public class HorizonIntersectionBounds extends AbstractInteractiveLayer {
    /**
     * True when assertions are off for this class, which skips the on-path check inside
     * intersectionBounds.
     */
    static final boolean assertionsDisabled = !HorizonIntersectionBounds.class.desiredAssertionStatus();
    /** The view this layer draws over, whose path on the map it crosses with the position outline. */
    private final com.valrinix.experimental.viewer.model.BaseViewer pathSource = model.getModel();

    public HorizonIntersectionBounds(com.valrinix.experimental.viewer.model.AbstractRangeModel rangeModel, com.valrinix.experimental.viewer.model.SeismicPositionModel positionModel) {
        super(rangeModel, positionModel);
    }

    @Override
    int getLeft() {
        Rectangle2D bounds = intersectionBounds();
        // With no path or no crossing, both horizontal edges read as 0.
        if (bounds == null) {
            return 0;
        }
        // Rounds to the nearest pixel; for example, a minimum of 119.6 gives 120.
        return (int) Math.round(bounds.getMinX());
    }

    @Override
    void setLeft(int value) {
    }

    @Override
    int getRight() {
        Rectangle2D bounds = intersectionBounds();
        if (bounds == null) {
            return 0;
        }
        return (int) Math.round(bounds.getMaxX());
    }

    @Override
    void setRight(int value) {
    }

    @Override
    int getTop() {
        return getLowerBound();
    }

    @Override
    void setTop(int value) {
        // Top writes go through setDepthClamped and bottom writes through setMaxBoundZ, which are
        // different base-class setters.
        setDepthClamped(value);
    }

    @Override
    int getBottom() {
        return getUpperBound();
    }

    @Override
    void setBottom(int value) {
        setMaxBoundZ(value);
    }

    @Override
    void setOrigin(int first, int second) {
        // The first coordinate is ignored: the slice runs from the location box's start to its end
        // at the second coordinate.
        setSlice(((com.valrinix.earth.location.LocationBox) model13.locationProperty.getValue()).getStart(),
                ((com.valrinix.earth.location.LocationBox) model13.locationProperty.getValue()).getEnd(), second);
    }

    @Override
    protected boolean isActive() {
        return intersectionBounds() != null;
    }

    // Horizontal extent of the points where the path crosses the model outline, spanning the model's full vertical range.
    private Rectangle2D intersectionBounds() {
        boolean stopAfterFirst = AbstractInteractionTool.stopAfterFirst;
        // The outline is turned into straight segments once per call, and each path step is tested
        // against all of them.
        List segments = com.valrinix.util.geometry.ShapeUtils.toSegments(model13.getShape());
        MinMaxRange range = new MinMaxRange();
        com.valrinix.experimental.PolylinePath path = pathSource.getPath();
        if (path == null) {
            return null;
        }
        Vector2D previous = null;
        // Consecutive points form the path steps; the first point only seeds previous.
        for (Point2D point : (List<Point2D>) path.getPointsCopy()) {
            Vector2D current = new Vector2D(new double[]{point.getX(), point.getY()});
            if (previous != null) {
                Segment segment = new Segment(previous.getX(), previous.getY(), current.getX(), current.getY());
                Iterator iterator = segments.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Vector2D hit = segment.intersectWith((Segment) iterator.next());
                    if (hit != null) {
                        // Each crossing is mapped through the path's builder, where a point on the
                        // path has y equal to zero, which the assertion checks; only x is kept.
                        Point2D.Double mapped = path.getBuilder().apply(new Point2D.Double(hit.getX(), hit.getY()));
                        if (!assertionsDisabled && !MathUtil.isZero(mapped.y)) {
                            throw new AssertionError();
                        }
                        // For crossings mapped to 120 and 340, the range becomes 120 to 340.
                        range.addValue(mapped.x);
                    }
                } while (!stopAfterFirst);
            }
            previous = current;
            if (stopAfterFirst) {
                break;
            }
        }
        if (!range.hasValue()) {
            return null;
        }
        com.valrinix.util.math.Range2 range2 = range.toRange();
        // The rectangle's y comes from getLocationX and its height is getLocationY minus
        // getLocationX, so the vertical span does not depend on the crossings.
        return new Rectangle2D.Double(
                range2.getLowerValue(),
                model13.getLocationX(),
                range2.getEffectiveWidth(),
                model13.getLocationY() - model13.getLocationX());
    }

    @Override
    boolean isFocused() {
        // Reports focus unconditionally.
        return true;
    }
}
