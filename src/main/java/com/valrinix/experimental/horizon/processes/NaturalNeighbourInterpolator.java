package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.PairKey;
import com.valrinix.experimental.Triangle;
import com.valrinix.experimental.Vector2D;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.Point3D;

/**
 * An implementation of Sibson's "natural neighbour interpolation" technique. It produces a smooth surface for the given set of scattered data
 * points.
 */
public class NaturalNeighbourInterpolator extends AbstractInterpolator {
    public NaturalNeighbourInterpolator(final DataVolume _grid, final Series _row, final Series _col, final Mapping _transform,
                                        final double _maxDistance, final boolean _relaxed, final Graph2[] _barriers) {
        super(_grid, _row, _col, _transform, _maxDistance, _relaxed, _barriers);
    }

    /**
     * The ids only label hooks in toString; the counter is static and shared by every instance.
     */
    private static int idCounter = 1;

    void link(final NeighbourVertex v1, final NeighbourVertex v2) {
        v1.next = v2;
        v2.prev = v1;
    }

    /**
     * Walks outward from t through every triangle whose circumcircle contains the input point.
     * Each vertex's weight is built from cross products of circumcentres relative to the input,
     * and the value is the weighted mean.
     */
    @Override
    public float interpolateInTriangle(final Vector2D input, final Triangle t) {
        // The domain (vertex) and range (calculated z value) of this interpolation.
        int vertexCount = 0;
        double zValuePartialSum = 0;
        double areaSum = 0;

        // Find the circumcenter of the initial triangle, relative to the input point.
        final Vector2D circumcenter = t.getCircumcenter().subtract(input);

        // Create a list of vertices surrounding the current input point.
        final NeighbourVertex neighbourTriangleRoot;
        NeighbourVertex activeHook = neighbourTriangleRoot = new NeighbourVertex(this, t, t.vertexA, circumcenter);
        final NeighbourVertex hookTail = new NeighbourVertex(this, t, t.vertexB, circumcenter);
        final NeighbourVertex hookHead = new NeighbourVertex(this, t, t.vertexC, circumcenter);

        // Build the initial linked list; its direction depends on the sign of the triangle's area.
        if (t.getArea() < 0) {
            link(neighbourTriangleRoot, hookTail);
            link(hookTail, hookHead);
            link(hookHead, neighbourTriangleRoot);

            // With debug on, these links overwrite the ones above and reverse the ring.
            if (debugEnabled) {
                link(hookTail, neighbourTriangleRoot);
                link(hookHead, hookTail);
                link(neighbourTriangleRoot, hookHead);
            }
        } else {
            link(hookTail, neighbourTriangleRoot);
            link(hookHead, hookTail);
            link(neighbourTriangleRoot, hookHead);
        }

        // For each vertex, perform a walk around the neighbour triangles to find the enlarged volume they open up.
        while (activeHook.circumcentre == null) {
            final PairKey key = activeHook.edge();
            final Triangle neighbourTriangle = triangulation.findNeighbor(activeHook.triangle, key);

            if (neighbourTriangle != null && neighbourTriangle.isInCircumcircle(input)) {
                // New triangle.
                final Vector2D neighbourCircumcentre = neighbourTriangle.getCircumcenter().subtract(input);
                final Vector2D originVertex = neighbourTriangle.getOppositeVertex(key);
                final NeighbourVertex newHook = new NeighbourVertex(this, neighbourTriangle, originVertex, neighbourCircumcentre);

                // Recalculate the magnitude of this area, which has been
                // clipped by the neighbour triangle's circumcircle.
                final double cross = activeHook.lastPoint.cross(neighbourCircumcentre);
                // The same cross term is added to this hook and subtracted from its predecessor,
                // so the clipped area moves between the two.
                activeHook.weight += cross;
                activeHook.prev.weight -= cross;

                // Promote this triangle onto the main list.
                activeHook.triangle = neighbourTriangle;
                activeHook.lastPoint = neighbourCircumcentre;

                // Add this new vertex to the linked list before the current vertex.
                final NeighbourVertex tail = activeHook.prev;

                link(tail, newHook);
                link(newHook, activeHook);
                activeHook = newHook;
            } else {
                // Ran out of neighbour triangles.

                activeHook.value = vertexValue(input, NeighbourVertex.pointOf(activeHook));
                // The closing circumcentre is taken from the input point and the two ring
                // neighbours; the value is NaN for an unusable vertex.
                activeHook.circumcentre = Triangle.circumcenterOf(input, NeighbourVertex.pointOf(activeHook), NeighbourVertex.pointOf
                    (activeHook.prev)).subtract(input);

                activeHook = activeHook.next;
            }
        }

        // After this step all hooks have their circumcentres assigned; walk the whole ring once, starting from the current hook.
        final NeighbourVertex firstHook = activeHook;
        do {
            final NeighbourVertex nextHook = activeHook.next;

            // The area belonging to this vertex is accumulated from the cross products of the last point, this circumcentre, the next
            // circumcentre and the next vertex's last point.
            if (!Double.isNaN(activeHook.value)) {
                activeHook.weight += activeHook.lastPoint.cross(activeHook.circumcentre);
                activeHook.weight += activeHook.circumcentre.cross(nextHook.circumcentre);
                activeHook.weight += nextHook.circumcentre.cross(nextHook.lastPoint);

                ++vertexCount;

                zValuePartialSum += activeHook.value * activeHook.weight;
                areaSum += activeHook.weight;
            }

            activeHook = nextHook;
        } while (activeHook != firstHook);

        // Fewer than three usable natural neighbours gives NaN unless relaxed; if every vertex is
        // NaN the division is 0/0.
        if (!relaxed && vertexCount < 3)
            return Float.NaN;

        return (float)(zValuePartialSum / areaSum);
    }

    /**
     * Returns the z value at the given vertex. If the vertex is not a valued point (for example a virtual vertex that is sometimes added to
     * expand the scope of the surrounding points) or it is beyond some threshold distance from the input point, this method will return NaN.
     * The method will also return NaN if the value at this vertex has been blocked from this input location by one of the barriers used to
     * define the scope of the interpolation.
     * 
     * 
     * @param input        The location that the samples are used to estimate a value for.
     * @param vtx          The surrounding vertex.
     * @return The value at the given vertex, or {@link Double#NaN NaN} if no value can be extracted for this vertex.
     */
    private double vertexValue(final Vector2D input, final Vector2D vtx) {
        if (!(vtx instanceof ValuedPoint))
            return Double.NaN;

        if (!relaxed) {
            if (vtx.squaredDistance(input) > maxDistanceSquared)
                return Double.NaN;
        }

        if (barriers.length > 0) {
            final double valueAtPoint = ((ValuedPoint)vtx).value;

            if (crossesBarrier(new Point3D(input.x, input.y, valueAtPoint), new Point3D(vtx.x, vtx.y, valueAtPoint)))
                return Double.NaN;
        }

        return ((ValuedPoint)vtx).value;
    }

    static int nextId() {
        return idCounter++;
    }
}
