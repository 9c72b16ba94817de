/*
 * One span of a seismic line's polyline between two consecutive coordinates, with the line
 * positions at its ends, so that a map point can be projected onto it and given a fractional
 * position along the line.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Vector2D;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class LineSegment {
    final SeismicLine owner;
    final int startIndex;
    final int endIndex;
    final Line2D line;
    final com.valrinix.util.math.LineSegment segment;
    final boolean isFirst;
    final boolean isLast;

    LineSegment(SeismicLine owner, int segmentIndex) {
        this.owner = owner;
        this.startIndex = owner.getPositions().get(segmentIndex);
        this.endIndex = owner.getPositions().get((segmentIndex + 1));
        Point2D startPoint = owner.getCoordinates().get(segmentIndex);
        Point2D endPoint = owner.getCoordinates().get((segmentIndex + 1));
        line = new Line2D.Double(startPoint, endPoint);
        segment = new com.valrinix.util.math.LineSegment(new Vector2D(new double[]{startPoint.getX(), startPoint.getY()}),
                new Vector2D(new double[]{endPoint.getX(), endPoint.getY()}));
        isFirst = segmentIndex == 0;
        isLast = segmentIndex == (owner.getCoordinates().size() - 2);
    }


    public boolean intersects(Rectangle2D extent) {
        return extent.intersectsLine(line);
    }

    /**
     * Inside the segment, the position is interpolated: with ends 100 and 200 and t = 0.25, ilPos
     * is 125. Beyond an end, the point snaps to that end, and only the first or last segment
     * extrapolates the position. When ModelHolder.flag is nonzero, every segment extrapolates both
     * the point and the position.
     */
    public SortedPoint projectOnto(Vector2D planePoint) {
        int tick = ModelHolder.flag;

        double t = segment.projectParam(planePoint);
        // A NaN parameter is treated as 0, the segment start.
        if (Double.isNaN(t))
            t = 0;
        Vector2D projectedPos;
        double ilPos;

        projection: {
            if (t <= 0) {
                projectedPos = segment.getStart();
                ilPos = isFirst ? (startIndex + t * (endIndex - startIndex)) : startIndex;
                if (tick == 0)
                    break projection;
            }

            if (t >= 1) {
                projectedPos = segment.getEnd();
                ilPos = isLast ? (startIndex + t * (endIndex - startIndex)) : endIndex;
                if (tick != 0) {
                    ilPos = (startIndex + t * (endIndex - startIndex));
                    projectedPos = segment.pointAt(t);
                }
            } else {
                ilPos = (startIndex + t * (endIndex - startIndex));
                projectedPos = segment.pointAt(t);
            }
        }

        double slope = planePoint.deltaXTo(projectedPos);

        return new SortedPoint(owner, slope, ilPos);
    }

}
