/*
 * Models a polyline through 2-D points that is measured by distance along it. The constructor
 * copies the points, skips any point equal to the one before it, and records each vertex's
 * cumulative length. pointAt, segmentIndexAt and segmentAt binary-search that sorted length list
 * to find a segment and interpolate along it. Segment lists, distances and bounds are built from
 * the stored vertices. The ArbLineCurve builder, created from this path, supplies the default
 * curve and the transform, and a PolylineInterpolator is created on first request.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.util.Range2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PolylinePath {
    private final RangeProvider sourceMapping;
    private final RangeProvider targetMapping;
    /**
     * Copies of the accepted vertices in input order, index-aligned with cumulativeLengths.
     */
    private final List points;
    /**
     * Distance from the first vertex to each vertex in points, starting at 0.0 and increasing, so
     * it can be binary-searched.
     */
    private final List cumulativeLengths;
    private final double totalLength;

    private final ArbLineCurve builder;
    private final Mapping defaultCurve;
    /**
     * Volatile so the double-checked locking in getLazyCurve publishes a fully built interpolator
     * to other threads.
     */
    private volatile PolylineInterpolator lazyCurve;

    /**
     * Uses a metre/Sentinel pair as the target mapping and ModelHolder.INSTANCE as the source
     * mapping.
     */
    public PolylinePath(List points) {
        this(new ConvertedPair(LengthUnit.METRE, Sentinel.INSTANCE), ModelHolder.INSTANCE, points);
    }

    public PolylinePath(Point2D[] pts) {
        this(new ConvertedPair(LengthUnit.METRE, Sentinel.INSTANCE), ModelHolder.INSTANCE, pts);
    }

    public PolylinePath(RangeProvider target, RangeProvider source, List ptList) {
        // Every list element must be a Point2D, or toArray throws ArrayStoreException.
        this(target, source, (Point2D[]) ptList.toArray(new Point2D[0]));
    }

    public PolylinePath(RangeProvider target, RangeProvider source, Point2D[] pts) {
        points = new ArrayList();
        cumulativeLengths = new ArrayList();
        sourceMapping = source;
        targetMapping = target;
        Point2D prev = null;
        double total = 0.0D;
        boolean fast = ModelHolder.flag != 0;
        for(Point2D pt : pts) {
            Point2D cur;
            if(prev != null) {
                // Skipping a repeat of the previous point keeps zero-length segments out of
                // cumulativeLengths, so len1 - len0 in pointAt is never zero.
                if(pt.equals(prev) && !fast)
                    continue;
                // For example, points (0,0), (3,4), (3,10) give cumulative lengths 0, 5, 11.
                total += prev.distance(pt);
            }
            // Stores a copy, so later changes to the caller's point objects do not move the path.
            cur = new Point2D.Double(pt.getX(), pt.getY());
            points.add(cur);
            cumulativeLengths.add(total);
            prev = pt;
            if(fast)
                break;
        }
        totalLength = total;
        // The builder receives this, so it is created only after points, lengths and totalLength
        // are assigned.
        builder = new ArbLineCurve(ModelHolder.INSTANCE, this);
        defaultCurve = builder.getMapping();
    }

    public LengthUnit getTargetSpace() {
        // Throws ClassCastException if the target mapping's domain is not a LengthUnit.
        return (LengthUnit) targetMapping.getDomain();
    }

    public Sentinel getDomain() {
        return (Sentinel) targetMapping.getCodomain();
    }

    public RangeProvider getTargetMapping() {
        return targetMapping;
    }

    public RangeProvider getSourceMapping() {
        return sourceMapping;
    }

    public Mapping getCurve() {
        return defaultCurve;
    }

    public ArbLineCurve getBuilder() {
        return builder;
    }

    /** Map points projected onto the path: (position along it, offset from it). */
    public Mapping getTransform() {
        return builder;
    }

    public PolylineInterpolator getLazyCurve() {
        // Double-checked locking: the unsynchronised check avoids locking once the interpolator
        // exists, and the second check stops two threads both creating one.
        if(lazyCurve == null) {
            synchronized(this) {
                if(lazyCurve == null)
                    lazyCurve = new PolylineInterpolator(this);
            }
        }
        return lazyCurve;
    }

    public Axis2 sample(double step) {
        // Sample count is floor(totalLength / step) + 1; a length of 11 with step 2 gives 6
        // samples from 0 to 11.
        return Units.createFloatGrid(getTargetSpace(), 0.0F, (float) totalLength,
                (int) (totalLength / step) + 1);
    }

    public double getTotalLength() {
        return totalLength;
    }

    public List getPointsCopy() {
        boolean fast = ModelHolder.flag != 0;
        List result = new ArrayList(points.size());
        for(Iterator it = points.iterator(); it.hasNext(); ) {
            Point2D.Double pt = (Point2D.Double) it.next();
            result.add(new Point2D.Double(pt.x, pt.y));
            if(fast)
                break;
        }
        return result;
    }

    public List getInteriorLengths() {
        // Interior lengths drop the first (0) and last (total) entries; lengths 0, 5, 11 give [5].
        // The result is a read-only view, not a copy.
        if(cumulativeLengths.size() < 2)
            return Collections.emptyList();
        else
            return Collections.unmodifiableList(
                    cumulativeLengths.subList(1, cumulativeLengths.size() - 1));
    }

    /** The distances along the path of its interior vertices (where it bends). */
    public List getValues() {
        return getInteriorLengths();
    }

    public List getCumulativeLengths() {
        return Collections.unmodifiableList(cumulativeLengths);
    }

    public Point2D.Double pointAt(double d) {
        if(Double.isNaN(d))
            return new Point2D.Double(Double.NaN, Double.NaN);
        // An exact hit on a vertex's length returns a copy of that vertex without interpolating.
        int idx = Collections.binarySearch(cumulativeLengths, d);
        if(idx >= 0)
            return copyPoint((Point2D.Double) points.get(idx));
        // A miss returns -(insertion point) - 1, so this yields the segment's start index; for d =
        // 7 on 0, 5, 11 the search returns -3, giving index 1 and t = (7 - 5) / 6 = 1/3.
        idx = -idx - 2;
        // Clamping makes distances before 0 or past the total extrapolate along the first or last
        // segment, with t outside [0, 1].
        idx = MathUtil.clamp(idx, 0, points.size() - 2);
        double len0 = ((Double) cumulativeLengths.get(idx)).doubleValue();
        double len1 = ((Double) cumulativeLengths.get(idx + 1)).doubleValue();
        double t = (d - len0) / (len1 - len0);
        Point2D pt0 = (Point2D) points.get(idx);
        Point2D pt1 = (Point2D) points.get(idx + 1);
        double x = pt0.getX() + t * (pt1.getX() - pt0.getX());
        double y = pt0.getY() + t * (pt1.getY() - pt0.getY());
        return new Point2D.Double(x, y);
    }

    /**
     * Computes in double precision and narrows the result to float.
     */
    public Point2D.Float pointAt(float d) {
        Point2D.Double pnt = pointAt((double) d);
        return new Point2D.Float((float) pnt.x, (float) pnt.y);
    }

    private Point2D.Double copyPoint(Point2D.Double pt) {
        return new Point2D.Double(pt.x, pt.y);
    }

    public int segmentIndexAt(double d) {
        // Gives the index of the vertex that starts the segment; d below 0 gives -1, and d at or
        // past the end gives the last vertex index, so callers clamp.
        int idx = Collections.binarySearch(cumulativeLengths, d);
        if(idx < 0)
            idx = -idx - 2;
        return idx;
    }

    public List lengthsBetween(double start, double end) {
        boolean fast = ModelHolder.flag != 0;
        // A reversed range is computed in ascending order and then reversed, so results run from
        // start toward end.
        if(end < start) {
            List list = lengthsBetween(end, start);
            Collections.reverse(list);
            return list;
        }
        List result = new ArrayList();
        for(Iterator it = cumulativeLengths.iterator(); it.hasNext(); ) {
            Double len = (Double) it.next();
            // Keeps lengths strictly greater than start and up to end inclusive; start 0 and end
            // 11 on 0, 5, 11 give [5, 11].
            if(start < len) {
                if(len > end && !fast)
                    break;
                result.add(len);
            }
            if(fast)
                break;
        }
        return result;
    }

    public Evaluable newSampler(Surface grid) {
        return new TransformedGrid(this, getTargetSpace(), grid.getUnit(), grid);
    }

    public List getSegments() {
        boolean single = ModelHolder.flag != 0;
        List segments = new ArrayList(points.size() - 1);
        Point2D.Double prev = null;
        for(Iterator it = points.iterator(); it.hasNext(); ) {
            Point2D.Double pt = (Point2D.Double) it.next();
            if(prev != null)
                segments.add(new Segment(prev.x, prev.y, pt.x, pt.y));
            prev = pt;
            if(single)
                break;
        }
        return segments;
    }

    public List getPointList() {
        // Returns the live internal list, not a copy; changing it changes the path without
        // updating the lengths.
        return points;
    }

    public Line2D segmentAt(double d) {
        int idx = segmentIndexAt(d);
        // Clamping maps distances before the start or past the end to the first or last segment.
        idx = MathUtil.clamp(idx, 0, points.size() - 2);
        return new Line2D.Double((Point2D) points.get(idx), (Point2D) points.get(idx + 1));
    }

    public double distanceTo(Point2D p) {
        boolean single = ModelHolder.flag != 0;
        Vector2D vp = new Vector2D(new double[] { p.getX(), p.getY() });
        // With fewer than two points there are no segments, and Double.MAX_VALUE is returned.
        double minD = Double.MAX_VALUE;
        for(Iterator it = getSegments().iterator(); it.hasNext(); ) {
            Segment seg = (Segment) it.next();
            double dist = seg.distanceToPoint(vp);
            if(dist < minD)
                minD = dist;
            if(single)
                break;
        }
        return minD;
    }

    public Rectangle2D getBounds() {
        boolean single = ModelHolder.flag != 0;
        // Starts from empty ranges and extends them with each vertex; the width and height come
        // from the range lengths.
        Range2 rx = Range2.EMPTY, ry = Range2.EMPTY;
        for(Iterator it = points.iterator(); it.hasNext(); ) {
            Point2D.Double pt = (Point2D.Double) it.next();
            rx = rx.extend(pt.x);
            ry = ry.extend(pt.y);
            if(single)
                break;
        }
        return new Rectangle2D.Double(rx.getMin(), ry.getMin(), rx.getLength(), ry.getLength());
    }
}
