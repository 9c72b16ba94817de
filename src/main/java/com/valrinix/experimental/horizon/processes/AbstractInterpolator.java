package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.EdgeGraph;
import com.valrinix.experimental.EdgeTriple;
import com.valrinix.experimental.PairKey;
import com.valrinix.experimental.Triangle;
import com.valrinix.experimental.Vector2D;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Point3D;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Base class for interpolators that estimate grid values from a Delaunay triangulation of the grid's data points.
 * 
 */
public abstract class AbstractInterpolator implements Interpolator {
	/**
	 * The grid which provides input data values.
	 */
	protected final DataVolume grid;

	/**
	 * The iterator over input x positions.
	 */
	protected final Series xAxis;

	/**
	 * The iterator over input y positions.
	 */
	protected final Series yAxis;

	/**
	 ** The transform which maps input data points to their output coordinate.
	 */
	protected final Mapping transform;

	/**
	 * The maximum distance of a data site from an input point (in output space).
	 */
	protected final double maxDistance;

	/**
	 * Barriers used to mask interpolation.
	 */
	protected final Graph2[] barriers;

	/**
	 * The square of 'maxDistance'.
     */
    protected final double maxDistanceSquared;
    
    /**
     * Whether the distance limit and the minimum number of samples are not enforced.
     */
    protected final boolean relaxed;

	/**
	 * The triangulation of the gridded site.
	 */
	protected final EdgeGraph triangulation;

	/**
	 * The coordinates of the previous lookup.
	 */
	private int lastX;

	/**
	 * Both start at 0, so the first lookup counts as adjacent only when it is within one cell of
	 * (0, 0).
	 */
	private int lastY;

	/**
	 * The last triangle in which an interpolation was found. This is used as a hint to accelerate repeated interpolations that are likely to
     * be in nearby locations.
	 */
	protected Triangle lastTriangle;

	// statistics

	/**
	 * The number of lookups directly within the last triangle.
	 */
	protected int directHits;

	/**
	 * The number of lookups found via node neighbours.
	 */
	protected int neighbourHits;

	/**
	 * The number of lookups which missed both the last triangle and its neighbour.
	 */
	protected int missedHits;

	/**
	 * The number of overall lookups processed.
	 */
	protected int lookups;

    public static boolean debugEnabled;

    /**
     * Creates an interpolator over the given grid.
     *
     * @param _grid       The grid over which values are to be interpolated.
     * @param _xAxis      The x axis.
     * @param _yAxis      The y axis.
     * @param _mapping    The mapping between the input & output spaces.
     * @param _maxDistance The maximum distance of an input point to include for interpolation. Points further away than this from the output
     * coordinate will be ignored.
     * @param _relaxed    Whether the distance limit and the minimum number of samples are not enforced.
     * @param _barriers   Features which block interpolation across them.
     */
    public AbstractInterpolator(final DataVolume _grid, final Series _xAxis, final Series _yAxis, final Mapping _mapping, final double _maxDistance,
                                final boolean _relaxed, final Graph2[] _barriers) {
        grid = _grid;
        xAxis = _xAxis;
        yAxis = _yAxis;
        maxDistance = _maxDistance;
        barriers = _barriers;
        maxDistanceSquared = maxDistance * maxDistance;
        relaxed = _relaxed;

        final int width = _grid.getWidth();
        final int height = _grid.getHeight();
        final int widthMinusOne = width - 1;
        final int heightMinusOne = height - 1;

        // Compose the grid's mapping with the output mapping, then centre the result on the middle of the grid.
        final Mapping dataWrtGrid = _grid.getMapping().compose(_mapping);
        // Centring on the middle of the grid keeps the output coordinates near zero.
        final Point2D centreOfGrid = dataWrtGrid.transformPoint(widthMinusOne / 2.0, heightMinusOne / 2.0);
        transform = dataWrtGrid.compose(AxisSpec.create(dataWrtGrid.getTarget(), dataWrtGrid.getTarget(), AffineTransform.getTranslateInstance
            (-centreOfGrid.getX(), -centreOfGrid.getY())));

        // Add the vertices beyond each corner of the grid.
        final Vector2D vtx0 = vertexAt(-widthMinusOne, -heightMinusOne);
        final Vector2D vtx1 = vertexAt(-widthMinusOne, heightMinusOne * 2);
        final Vector2D vtx2 = vertexAt(widthMinusOne * 2, -heightMinusOne);
        final Vector2D vtx3 = vertexAt(widthMinusOne * 2, heightMinusOne * 2);

        // Compute the table of neighbour offsets that are checked around each grid point.
        final double dx = gridToPoint(0, 0).distance(gridToPoint(1, 0));
        final double dy = gridToPoint(0, 0).distance(gridToPoint(0, 1));

        // This local radius is one cell diagonal and hides the field of the same name; the
        // maxDistance argument plays no part in this table.
        final double maxDistanceSquared = dx * dx + dy * dy;
        final double maxDistance = Math.sqrt(maxDistanceSquared);

        // The number of cells to scan on each side of a site; for a square cell the diagonal is
        // about 1.41 cells, so the rim is 1 and the table holds the 8 cells around the site.
        final int xRimSize = (int)(maxDistance / dx);
        final int yRimSize = (int)(maxDistance / dy);

        final List offsets = new ArrayList((1 + 2 * xRimSize) * (1 + 2 * yRimSize) - 1);
        final List offsetsY = new ArrayList((1 + 2 * xRimSize) * (1 + 2 * yRimSize) - 1);
        for (int x = -xRimSize; x <= xRimSize; ++x) {
            for (int y = -yRimSize; y <= yRimSize; ++y) {
                if (x == 0 && y == 0)
                    continue;

                // Cells outside the diagonal radius are dropped, so the neighbourhood is roughly
                // round.
                if (x * dx * (x * dx) + y * dy * (y * dy) > maxDistanceSquared)
                    continue;

                offsets.add(Integer.valueOf(x));
                offsetsY.add(Integer.valueOf(y));
            }
        }

        final int[] offs = new int[offsets.size()];
        final int[] offsy = new int[offsets.size()];
        for (int i = 0; i < offs.length; ++i) {
            offs[i] = ((Integer)offsets.get(i)).intValue();
            offsy[i] = ((Integer)offsetsY.get(i)).intValue();
        }

        triangulation = new EdgeGraph(new Triangle[] {new Triangle(vtx0, vtx1, vtx3), new Triangle(vtx0, vtx2, vtx3)});

        // Add each data site in a random order.
        final List sites = new ArrayList(width * height);
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final double z = _grid.doubleValueAt(x, y);
                if (Double.isNaN(z))
                    continue;

                // Keep only data points that have a missing (NaN) neighbour within the grid.
                if (hasMissingNeighbour(x, y, widthMinusOne, heightMinusOne, offs, offsy))
                    sites.add(weightedVertex(x, y, z));
            }
        }

        // The fixed seed makes the insertion order, and so the triangulation, the same on every
        // run.
        Collections.shuffle(sites, new Random(0));
        for (final Iterator i = sites.iterator(); i.hasNext();) {
            final Vector2D site = (Vector2D)i.next();

            triangulation.insert(site);
        }
    }

    /**
     * Returns true if one of the offset neighbours of the testX,testY grid coordinate lies within the grid and has a NaN value. Neighbours
     * outside the bounds of the grid are skipped.
     *
     * @param testX          The first grid coordinate to test.
     * @param testY          The second grid coordinate to test.
     * @param widthMinusOne  The extent of the grid in the X direction.
     * @param heightMinusOne The extent of the grid in the Y direction.
     * @param offs           The neighbour offsets in X.
     * @param offsy          The neighbour offsets in Y.
     * @return True if a missing neighbour was found;
     *         false if no missing neighbours were found.
     */
    private boolean hasMissingNeighbour(final int testX, final int testY, final int widthMinusOne, final int heightMinusOne, final int[] offs,
                                        final int[] offsy) {
        for (int i = 0; i < offs.length; ++i) {
            final int x = testX + offs[i];
            if (x < 0 || x > widthMinusOne)
                continue;

            final int y = testY + offsy[i];
            if (y < 0 || y > heightMinusOne)
                continue;

            if (Float.isNaN(grid.floatValueAt(x, y)))
                return true;
        }

        return false;
    }

    /**
     * Projects an input point a third coordinate (z value) and returns it as a valued point in output space.
     *
     * @param testX The first grid coordinate to test.
     * @param testY The second grid coordinate to test.
     * @param val   The z value.
     * @return The point with value.
     */
    private ValuedPoint weightedVertex(final int testX, final int testY, final double val) {
        final Point2D output = transform.transformPoint(testX, testY);

        return new ValuedPoint(output.getX(), output.getY(), val);
    }

    /**
     * Returns the vector at the given projected location. Note the returned point is NOT a ValuedPoint.
     *
     * @param testX The first grid coordinate to test.
     * @param testY The second grid coordinate to test.
     * @return The vector at the nominated grid point.
     */
    private Vector2D vertexAt(final int testX, final int testY) {
        final Point2D.Double gridPoint = gridToPoint(testX, testY);

        return new Vector2D(gridPoint.x, gridPoint.y);
    }

    /**
     * Returns the output coordinate of the given grid point.
     *
     * @param testX The first grid coordinate to test.
     * @param testY The second grid coordinate to test.
     *              
     * @return The projected coordinate of the nominated grid point.
     */
    protected Point2D.Double gridToPoint(final int testX, final int testY) {
        return transform.transformPoint(testX, testY);
    }

    /**
     * Returns true if the given pair of 3-D coordinates crosses any of the barriers provided to this algorithm; false if none of the barriers
     * impedes a direct 'line-of-sight' between the two coordinates.
     * 
     * @param p1 The first coordinate.
     * @param p2 The second coordinate.
     *           
     * @return True if the direct segment between these two coordinates passes over any of the barriers supplied to this process; false if
     *         none of the barriers impede a direct passage between the two points.
     */
    protected boolean crossesBarrier(final Point3D p1, final Point3D p2) {
        final BoundedLine segment;
        try {
            segment = new LineSegment2(p1, p2);
        } catch (final MathException2 ex) {
            // If the segment cannot be built, for example because the two points coincide, it is
            // taken to cross no barrier.
            return false;
        }

        for (int i = 0, len = barriers.length; i < len; ++i) {
            final Graph2 barrier = barriers[i];

            try {
                if (barrier.hasItem(segment))
                    return true;
            }
            catch (final MathException2 ex) { // ignore
            }
        }

        return false;
    }

    @Override
    public float estimate(final int x, final int y, final float z) {
        // Map the coordinate into output space.
        final Point2D gridPoint = transform.transformPoint(x, y);
        final Vector2D p = new Vector2D(gridPoint.getX(), gridPoint.getY());
        final int tdx = x - lastX;
        final int tdy = y - lastY;

        // If the lookup point is not adjacent to the previous lookup, do not assume anything about triangulation locations.
        if (tdx * tdx + tdy * tdy > 1)
            lastTriangle = null;

        final EdgeTriple bc = locateTriangle(p);
        if (bc == null)
            return Float.NaN;

        final Triangle t = bc.shape;

        if (!relaxed) {
            // Unless relaxed, an estimate is refused when the containing triangle has an outer
            // corner vertex, except when the point sits exactly on a vertex.
            for (final Vector2D vtx : t.getVertices()) {
                if (!(vtx instanceof ValuedPoint) && !bc.isVertex(vtx))
                    return Float.NaN;
            }
        }

        lastX = x;
        lastY = y;
        lastTriangle = t;
        return interpolateInTriangle(p, t);
    }

    /**
     * Returns the interpolated z value within the given triangle. Subclasses provide different approaches to sample collection and
     * interpolation within the triangle.
     *
     * @param p The 2-D point representing the desired projected coordinate.
     * @param t The {@code Triangle} containing the point.
     * @return The interpolated z value.
     */
    public abstract float interpolateInTriangle(Vector2D p, Triangle t);

    /**
     * First tries the last triangle, then the neighbour across the edge facing away from the
     * point, and only then a full search; the counters record which step succeeded.
     */
    public EdgeTriple locateTriangle(final Vector2D p) {
        ++lookups;

        if (lastTriangle != null) {
            final EdgeTriple bc = lastTriangle.barycentric(p);

            if (bc.isNonNegative()) {
                ++directHits;
                return bc;
            }

            // We missed the last triangle. Chances are it's a neighbour, so walk to it.
            final Vector2D missedVertex = bc.valueA < 0 ? lastTriangle.vertexA : bc.valueB < 0 ? lastTriangle.vertexB : lastTriangle.vertexC;

            final PairKey neighbourEdge = lastTriangle.getEdgeOpposite(missedVertex);
            final Triangle neighbour = triangulation.findNeighbor(lastTriangle, neighbourEdge);

            // Try the immediate neighbour.
            if (neighbour != null) {
                final EdgeTriple found = neighbour.barycentric(p);

                if (found.isNonNegative()) {
                    ++neighbourHits;
                    return found;
                }
            }

            ++missedHits;
        }

        // No usable hint. Do a full search.
        return triangulation.find(p);
    }

    /**
     * Adds vtx only when it carries a value, lies within maxDistance (unless relaxed) and is not
     * cut off from p by a barrier. The test segment sits flat at the vertex's own z value.
     */
    protected void addCandidate(final Vector2D p, final Set valuedPoints, final Vector2D vtx) {
        if (!(vtx instanceof ValuedPoint))
            return;

        if (!relaxed) {
            if (vtx.squaredDistance(p) > maxDistanceSquared)
                return;
        }

        if (barriers.length > 0) {
            final double valueAtPoint = ((ValuedPoint)vtx).value;

            if (crossesBarrier(new Point3D(p.x, p.y, valueAtPoint), new Point3D(vtx.x, vtx.y, valueAtPoint)))
                return;
        }

        valuedPoints.add((ValuedPoint)vtx);
    }
}
