/*
 * Interactive layer whose horizontal extent is the part of a seismic line covered by the model's
 * shape. computeRect collects line offsets for vertices inside the shape and for crossings between
 * line segments and shape edges, then spans their minimum to maximum. Left and right are rounded
 * from that rectangle, with 0 when there is none, and setting them does nothing. Top and bottom
 * map to the lower and upper bounds and their setters. The layer is active only while a rectangle
 * exists.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ProjectedRegionLayer extends AbstractInteractiveLayer {

    @Override
    int getLeft() {
        // The rectangle is recomputed on every call by walking the whole line.
        final Rectangle2D computeRect = this.computeRect();
        if (computeRect == null) {
            return 0;
        }
        return (int)Math.round(computeRect.getMinX());
    }

    @Override
    void setLeft(final int n) {
    }

    @Override
    int getRight() {
        final Rectangle2D computeRect = this.computeRect();
        if (computeRect == null) {
            return 0;
        }
        return (int)Math.round(computeRect.getMaxX());
    }

    @Override
    void setRight(final int n) {
    }

    @Override
    int getTop() {
        // Top maps to the lower bound and is set through setDepthClamped, while bottom maps to the
        // upper bound and is set through setMaxBoundZ.
        return this.getLowerBound();
    }

    @Override
    void setTop(final int depthClamped) {
        this.setDepthClamped(depthClamped);
    }

    @Override
    int getBottom() {
        return this.getUpperBound();
    }

    @Override
    void setBottom(final int maxBoundZ) {
        this.setMaxBoundZ(maxBoundZ);
    }

    @Override
    void setOrigin(final int n, final int slice) {
        // The first argument is ignored, and the slice is placed at the location box's minimum x
        // and y.
        this.setSlice(((LocationBox)this.model13.locationProperty.getValue()).getMinX(), ((LocationBox)this.model13.locationProperty.getValue()).getMinY(), slice);
    }

    @Override
    boolean isFocused() {
        return true;
    }

    @Override
    protected boolean isActive() {
        return this.computeRect() != null;
    }

    // Extent along the seismic line covered by the shape: points inside it plus crossings of its edges.
    private Rectangle2D computeRect() {
        // When set, the outer loop stops after the first vertex, which has no previous vertex, so
        // only that vertex is tested for containment and no crossings are collected.
        final boolean stopAfterFirst = AbstractInteractionTool.stopAfterFirst;
        final Shape shape = this.model13.getShape();
        final List segments = ShapeUtils.toSegments(shape);
        final MinMaxRange minMaxRange = new MinMaxRange();
        final SeismicLine seismicLine = ((ProjectedPointModel)this.model).getSeismicLine();
        // Without a seismic line there is no extent and the layer is inactive.
        if (seismicLine == null) {
            return null;
        }
        final PolylinePath geometry2 = seismicLine.getGeometry2();
        Vector2D vector2D = null;
        // The vertices are walked in order, and each consecutive pair forms a segment tested
        // against every edge of the shape.
        for (final Point2D d : (List<Point2D>) geometry2.getPointsCopy()) {
            final Vector2D vector2D2 = new Vector2D(new double[] { d.getX(), d.getY() });
            // A vertex inside the shape adds its own offset along the line.
            if (shape.contains(d)) {
                minMaxRange.addValue(((ProjectedPointModel)this.model).getSeismicLine().offsetOf(d));
            }
            // Skipped for the first vertex, which has no previous point yet.
            if (vector2D != null) {
                final Segment segment = new Segment(vector2D.getX(), vector2D.getY(), vector2D2.getX(), vector2D2.getY());
                for (final Segment segment2 : (List<Segment>) segments) {
                    final Vector2D intersectWith = segment.intersectWith(segment2);
                    if (intersectWith != null) {
                        minMaxRange.addValue(((ProjectedPointModel)this.model).getSeismicLine().offsetOf(new Point2D.Double(intersectWith.getX(), intersectWith.getY())));
                    }
                    if (stopAfterFirst) {
                        break;
                    }
                }
            }
            vector2D = vector2D2;
            if (stopAfterFirst) {
                break;
            }
        }
        // No offsets means the shape misses the line, so there is no rectangle.
        if (!minMaxRange.hasValue()) {
            return null;
        }
        final Range2 toRange = minMaxRange.toRange();
        // For example, offsets 120 and 340 with bounds 10 and 90 give a rectangle starting at x
        // 120 with the range's effective width, at y 10 with height 80.
        return new Rectangle2D.Double(toRange.getLowerValue(), this.getLowerBound(), toRange.getEffectiveWidth(), this.getUpperBound() - this.getLowerBound());
    }

    public ProjectedRegionLayer(final ProjectedPointModel projectedPointModel, final SeismicPositionModel seismicPositionModel) {
        super(projectedPointModel, seismicPositionModel);
    }
}
