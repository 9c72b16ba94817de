/*
 * Estimates a grid cell from nearby valid samples, chosen by a quadrant-balanced nearest-first
 * search and combined by inverse-distance weighting or kriging. The constructor precomputes every
 * grid offset within the radius, sorted by mapped distance. estimate walks that table with a
 * NeighbourWalker, filling four priority queues, one per quadrant. When obstacle graphs are given,
 * chosen samples blocked from the first estimate are dropped, the same walker refills the queues,
 * and a second estimate is formed and checked by checkedValue.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.AnisotropicDistance;
import com.valrinix.util.Interpolation3;
import com.valrinix.util.MathDataSeries;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public class NeighbourhoodInterpolator implements Interpolator {
    private final DataVolume source;
    protected final SliceSpec xAxis;
    protected final SliceSpec yAxis;
    private final Mapping transform;
    protected final int minPerQuadrant;
    private final int maxNeighbours;
    /**
     * Compared directly with squared distances, so it is a squared length; kriging uses its square
     * root as the range.
     */
    private final double radius;
    private final boolean useKriging;
    protected final Graph2[] obstacles;
    private final List neighbours;
    private Interpolation3 variogram = Interpolation3.DEFAULT;

    public NeighbourhoodInterpolator(DataVolume source, SliceSpec xAxis, SliceSpec yAxis, Mapping transform, int minPerQuadrant, int maxNeighbours, double radius, boolean useKriging, Graph2[] obstacles) {
        this.source = source;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.transform = transform;
        this.minPerQuadrant = minPerQuadrant;
        this.maxNeighbours = maxNeighbours;
        this.radius = radius;
        this.useKriging = useKriging;
        this.obstacles = obstacles;
        // buildNeighbours calls the overridable getRadius during construction, so overrides may
        // only use fields assigned above, since subclass fields are not yet set.
        this.neighbours = buildNeighbours();
    }

    protected double getRadius() {
        return radius;
    }

    protected List buildNeighbours() {
        double r2 = getRadius();
        Point2D origin = transform.transformPoint(xAxis.getOrigin(), yAxis.getOrigin());
        List result = new ArrayList(1000);
        // Offsets run from -(size-1) to size-1 on each axis so any cell can reach any other; for
        // example, 3 columns give x offsets -2 to 2.
        for (int x = -xAxis.getSize() + 1; x < xAxis.getSize(); x++) {
            for (int y = -yAxis.getSize() + 1; y < yAxis.getSize(); y++) {
                double hDistance = xAxis.getStep() * x;
                double vDistance = yAxis.getStep() * y;
                // Distance and quadrant come from the mapped displacement from the axis origin,
                // not from raw index counts.
                Point2D p = transform.transformPoint(xAxis.getOrigin() + hDistance, yAxis.getOrigin() + vDistance);
                double d = p.getX() - origin.getX();
                double e = p.getY() - origin.getY();
                double d2 = (d * d + e * e);
                // The cut-off is inclusive, so for a non-negative bound the zero offset is kept;
                // it has distance 0, sorts first and gets quadrant -1.
                if (d2 > r2) continue; // ignore

                int quadrant = quadrantOf(d, e);
                Neighbour neighbour = new Neighbour(x, y, d2, quadrant);
                result.add(neighbour);
            }
        }
        // Collections.sort is stable, so equal distances keep their x-then-y generation order.
        Collections.sort(result);
        return result;
    }

    protected Point2D.Double toPoint(int x, int y) {
        return transform.transformPoint(xAxis.coordinateAt(x), yAxis.coordinateAt(y));
    }

    protected Point3D toPoint3(int x, int y, double z) {
        Point2D.Double p = toPoint(x, y);
        return new Point3D(p.x, p.y, z);
    }

    private boolean crossesObstacle(int x, int y, double z, int x2, int y2, double z2) {
        Point3D p1 = toPoint3(x, y, z);
        Point3D p2 = toPoint3(x2, y2, z2);
        LineSegment2 segment = null;
        try {
            segment = new LineSegment2(p1, p2);
        } catch (MathException2 e) {
            // A segment that cannot be constructed counts as not crossing.
            return false;
        }
        for (Graph2 g : obstacles) if (g.hasItem((BoundedLine) segment)) return true;
        return false;
    }

    private double interpolateValue(PriorityQueue[] queues, int cx, int cy) {
        if (useKriging) {
            // Both anisotropy ranges are the square root of the squared radius.
            final AnisotropicDistance aniso = new AnisotropicDistance(2, 1.0, 0.0, Math.sqrt(radius), Math.sqrt(radius));
            List points = new ArrayList();
            List knownVec = new ArrayList();
            for (PriorityQueue pq : queues)
                for (Iterator it = pq.iterator(); it.hasNext();) {
                    Neighbour n = (Neighbour) it.next();
                    int x = cx + Neighbour.getDx(n);
                    int y = cy + Neighbour.getDy(n);
                    double v = source.doubleValueAt(x, y);
                    if (!Double.isNaN(v)) {
                        // Positions use absolute indices from the axis origin, so each sample and
                        // the target are placed in the same mapped frame.
                        double hDistance = xAxis.getStep() * x;
                        double vDistance = yAxis.getStep() * y;
                        Point2D p = transform.transformPoint(xAxis.getOrigin() + hDistance, yAxis.getOrigin() + vDistance);
                        double px = p.getX();
                        double py = p.getY();
                        points.add(new double[]{px, py});
                        knownVec.add(Double.valueOf(v));
                    }
                }
            // A single constant-one drift term goes with the samples; cell [0][0] of the computed
            // matrix is taken as the estimate.
            List eqs = Arrays.asList(new Function2[]{ConstantOneFunction.INSTANCE});
            double[] knownValues = new double[knownVec.size()];
            for (int i = 0; i < knownValues.length; i++) knownValues[i] = ((Double) knownVec.get(i)).doubleValue();
            MathDataSeries series = new MathDataSeries(variogram, aniso, points, eqs, knownValues);

            double hDistance = xAxis.getStep() * cx;
            double vDistance = yAxis.getStep() * cy;
            Point2D p = transform.transformPoint(xAxis.getOrigin() + hDistance, yAxis.getOrigin() + vDistance);
            double px = p.getX();
            double py = p.getY();
            return series.computeMatrix(new double[]{px, py})[0][0];
        } else {
            double denom = 0d;
            double nom = 0d;
            for (PriorityQueue pq : queues)
                for (Iterator it = pq.iterator(); it.hasNext();) {
                    Neighbour n = (Neighbour) it.next();
                    double v = source.doubleValueAt(cx + Neighbour.getDx(n), cy + Neighbour.getDy(n));
                    if (Double.isNaN(v)) continue;
                    // Weights are 1/distance. For example, 10 at squared distance 1 and 20 at
                    // squared distance 4 weigh 1 and 0.5, giving (10 + 10) / 1.5 ≈ 13.33.
                    double weight = 1d / Math.sqrt(Neighbour.getDistanceSq(n));
                    denom += weight;
                    nom += (v * weight);
                }
            // With no valid samples this is 0/0, which is NaN.
            double val = nom / denom;
            return val;
        }
    }

    protected void fillQueues(NeighbourWalker nw, PriorityQueue[] queues, int cx, int cy, double z) {
        fillQueues(nw, queues, cx, cy, z, false);
    }

    /**
     * Pulls candidates from the walker until it is exhausted or the stop rule holds. Normal mode
     * stops once every quadrant has minPerQuadrant entries and the total reaches maxNeighbours.
     * Relaxed mode also stops as soon as any one quadrant reaches minPerQuadrant.
     */
    protected void fillQueues(NeighbourWalker nw, PriorityQueue[] queues, int cx, int cy, double z, boolean relaxed) {
        boolean stop = false;
        while (!stop) {
            stop = !nw.hasNext();
            int n = 0;
            if (!stop) {
                boolean isFull = true;
                boolean medFull = false;
                for (PriorityQueue pq : queues) {
                    int qSize2 = pq.size();
                    n += qSize2;
                    isFull &= qSize2 >= minPerQuadrant;
                    medFull |= qSize2 >= minPerQuadrant;

                }
                // For example, with minPerQuadrant 2, maxNeighbours 8 and sizes 3, 2, 2, 1, not
                // every quadrant is full, so the search goes on.
                stop = (isFull && (n >= maxNeighbours)) || (relaxed && medFull);
            }
            if (!stop) {
                Neighbour n2 = nw.advance(cx, cy);
                int q = Neighbour.getQuadrant(n2);
                double v = source.doubleValueAt(cx + Neighbour.getDx(n2), cy + Neighbour.getDy(n2));
                // The zero offset and NaN cells are never queued; rejected candidates are still
                // consumed from the walker.
                if (!Double.isNaN(v) && q >= 0) {
                    // With a known z, a candidate whose segment to the centre at height z hits an
                    // obstacle is rejected. Once the total n reaches maxNeighbours, only quadrants
                    // still below minPerQuadrant accept more, so sparse directions can still fill.
                    if (Double.isNaN(z) || !crossesObstacle(cx + Neighbour.getDx(n2), cy + Neighbour.getDy(n2), v, cx, cy, z))
                        if (queues[q].size() < minPerQuadrant || n < maxNeighbours) queues[q].add(n2);
                }
            }
        }
    }

    protected boolean hasEnoughNeighbours(PriorityQueue[] queues) {
        int medCount = 0;
        // Requires at least three of the four quadrants to hold minPerQuadrant samples.
        for (PriorityQueue pq : queues) if (pq.size() >= minPerQuadrant) medCount++;
        return medCount >= 3;
    }

    @Override
    public float estimate(int cx, int cy, float z) {
        NeighbourWalker nw = createIterator(cx, cy);
        PriorityQueue[] queues = new PriorityQueue[4];
        for (int i = 0; i < queues.length; i++) queues[i] = new PriorityQueue();
        // The first pass skips obstacle tests, since no estimate exists yet.
        fillQueues(nw, queues, cx, cy, Double.NaN);
        if (!hasEnoughNeighbours(queues)) {
            // The base relaxed fill does nothing, so here too few neighbours means NaN.
            fillQueuesRelaxed(nw, queues, cx, cy, Double.NaN);
            if (!hasEnoughNeighbours(queues)) return Float.NaN;
        }
        double val = interpolateValue(queues, cx, cy);
        // Without obstacle graphs the first estimate is final.
        if (obstacles.length == 0) return (float) val;
        // post-process
        boolean anyBlocked = false;
        PriorityQueue[] queues2 = new PriorityQueue[4];
        for (int i = 0; i < queues2.length; i++) {
            queues2[i] = new PriorityQueue();
            for (Iterator it = queues[i].iterator(); it.hasNext();) {
                Neighbour n = (Neighbour) it.next();
                // Tests the segment from the first estimate at the centre to the sample at its
                // stored value.
                if (!crossesObstacle(cx, cy, val, cx + Neighbour.getDx(n), cy + Neighbour.getDy(n), source.doubleValueAt(cx + Neighbour.getDx(n), cy + Neighbour.getDy(n)))) {
                    queues2[i].add(n);
                } else {
                    anyBlocked = true;
                }
            }
        }
        if (!anyBlocked) return (float) val;
        // The refill continues the same walker past offsets already consumed and tests new
        // candidates against the first estimate.
        if (!hasEnoughNeighbours(queues2)) fillQueues(nw, queues2, cx, cy, val);
        if (!hasEnoughNeighbours(queues2)) {
            fillQueuesRelaxed(nw, queues2, cx, cy, val);
            if (!hasEnoughNeighbours(queues2)) return Float.NaN;
        }

        double r = interpolateValue(queues2, cx, cy);

        // The second estimate is checked against the first at the same cell.
        return checkedValue(cx, cy, val, r);
    }

    protected float checkedValue(int cx, int cy, double val, double val2) {
        // Builds a vertical segment at this cell from val to val2; an obstacle between the two
        // heights yields NaN.
        if (crossesObstacle(cx, cy, val, cx, cy, val2)) return Float.NaN;
        else return (float) val2;
    }

    protected NeighbourWalker createIterator(int cx, int cy) {
        return new NeighbourWalker(this, cx, cy);
    }

    /**
     * Empty here, so the base class gets no second chance; CornerSearchInterpolator overrides it.
     */
    protected void fillQueuesRelaxed(NeighbourWalker nw, PriorityQueue[] queues, int cx, int cy, double z) {
    }

    private int quadrantOf(double dx, double dy) {
        // Half-open quadrants, each including one axis ray, so every nonzero displacement falls in
        // exactly one. For example, (0,1) goes to 0, (-1,0) to 1, (0,-1) to 2 and (1,0) to 3; only
        // (0,0) or NaN gives -1.
        if (dx >= 0 && dy > 0) return 0;
        if (dy >= 0 && (-dx) > 0) return 1;
        if ((-dx) >= 0 && (-dy) > 0) return 2;
        if ((-dy) >= 0 && dx > 0) return 3;
        return -1;
    }

    /**
     * Static accessors give NeighbourWalker the raw radius field and the shared sorted table.
     */
    static double radiusOf(NeighbourhoodInterpolator neighbourhoodInterpolator) {
        return neighbourhoodInterpolator.radius;
    }

    static List neighboursOf(NeighbourhoodInterpolator neighbourhoodInterpolator) {
        return neighbourhoodInterpolator.neighbours;
    }
}
