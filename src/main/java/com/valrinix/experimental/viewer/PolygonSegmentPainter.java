package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Visits a pick grid along a 2-D line (rows: positions along the line) and adds to the result the map segments
 * between neighbouring picked positions whose pick time lies within the travel time, shifted by the grid's offset.
 */
class PolygonSegmentPainter implements ObjectConsumer2d {
    final SampleCollector owner;
    private final SeismicLine line;
    private final double offset;
    private final double travelTime;
    private final List result;
    private Point2D previous;

    PolygonSegmentPainter(SampleCollector owner, SeismicLine line, double offset, double travelTime, List result) {
        this.owner = owner;
        this.line = line;
        this.offset = offset;
        this.travelTime = travelTime;
        this.result = result;
    }

    @Override
    public void accept(double x, double y, Object value) {
        // A missing pick, or one later than the travel time, breaks the line. The next picked
        // position then starts a new run instead of joining across the gap.
        if (!(value instanceof Number) || ((Number) value).doubleValue() > travelTime) {
            previous = null;
            return;
        }
        // The position along the line is x shifted by the offset. For example, x 4 with offset 0.5
        // asks for point 4.5.
        Point2D point = line.pointAt(x + offset);
        if (previous != null) {
            result.add(new Line2D.Double(previous, point));
        }
        previous = point;
    }
}
