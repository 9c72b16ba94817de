/*
 * Runs a front-propagating search over a grid of z, x and y indices taken from a volume, and can
 * refuse steps that cross a set of triangulated surfaces. Seeds arrive through probe, which maps a
 * surface coordinate to grid indices and either seeds the node directly or builds a scored
 * candidate for relax. The overridden hooks (removeNode, storeNode, indexNode, neighbors,
 * profileOf, surfaceOf, checkVisited) turn the base class's Comparable keys into IntTriple
 * lookups. cells holds each node's pending candidate, and visited marks nodes that have been
 * indexed. addCandidates projects the blocking triangles into index space and sorts them for
 * intersects.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.ValueWriter3D;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.collections.UnionSet;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.IndexedComplex;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.Vector3;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Класс, отслеживающий пересечения фронтов при последовательном распространении.
 *
 */
public abstract class HorizonTracker extends KernelSearch {

    private final Volume4D volume;
    private final Series xAxis;
    private final Series yAxis;
    private final Series zAxis;

    private final SeismicTransform surface;

    /**
     * Both grids are indexed [z][x][y], which matches IntTriple's group, index and subIndex. They
     * are allocated at full volume size in the constructor and set to null by clearFrontier.
     */
    Object[][][] cells;
    boolean[][][] visited;

    /**
     * Every blocking triangle is kept in four orders, ascending and descending by x and by y, so
     * the triangles near a given column can be taken as tail and head views. All four sets stay
     * null until addCandidates receives a non-empty collection.
     */
    private TreeSet xAscending;
    private TreeSet xDescending;
    private TreeSet yAscending;
    private TreeSet yDescending;

    private final ValueWriter3D valueRecorder;
    private final ValueWriter3D distanceRecorder;

    public HorizonTracker(Volume4D volume, SeismicTransform surface,
                          ValueWriter3D valueRecorder, ValueWriter3D distanceRecorder) {

        this.volume = volume;
        this.surface = surface;

        this.zAxis = volume.getZAxis();
        this.xAxis = volume.getXAxis();
        this.yAxis = volume.getYAxis();

        setStep(2d);

        this.valueRecorder = valueRecorder;
        this.distanceRecorder = distanceRecorder;

        // Memory grows with the product of the three axis sizes: 300 x 500 x 400 nodes means 60
        // million object references plus 60 million booleans.
        cells = new Object[zAxis.size()][xAxis.size()][yAxis.size()];
        visited = new boolean[zAxis.size()][xAxis.size()][yAxis.size()];
    }

    public void addCandidates(Collection candidates) {
        // Null or empty input leaves the triangle index unset, and intersects then never blocks a
        // step.
        if (candidates != null && candidates.size() > 0)
            buildIndex(candidates);
    }

    @Override
    public void probe(double surfaceX, double surfaceY, double depth, float value) {
        // Converts the surface coordinate back to fractional inline and crossline indices through
        // the x axis's coordinate system; a point outside either axis is ignored.
        Point2D.Double xy =
                ((InlineOption) xAxis.getCoordinateSystem()).getValue().getInverseProjection().project(surfaceX, surfaceY);

        float inlineIndex = (float) xy.x;
        float crosslineIndex = (float) xy.y;

        int index1 = xAxis.indexIfInside(inlineIndex);
        int index2 = yAxis.indexIfInside(crosslineIndex);

        if (index1 < 0 || index2 < 0)
            return;

        int index3 = 0;

        // When the z axis has coordinate kind NONE, every probe goes to z index 0 and value is
        // reset to 0.
        boolean exists3 = zAxis.getCoordinateSystem() != SeismicKind.NONE;

        if (exists3) {
            index3 = zAxis.indexOf(value);
            if (index3 < 0)
                return;
        }
        else
            value = 0f;

        IntTriple key = new IntTriple(index1, index2, index3);

        // When all three coordinates sit on grid nodes within tolerance, that node is seeded
        // directly with the given depth.
        boolean useFastPath = MathUtil.withinTolerance(inlineIndex, xAxis.coordAt(index1)) &&
                              MathUtil.withinTolerance(crosslineIndex, yAxis.coordAt(index2)) &&
                              MathUtil.withinTolerance(value, zAxis.coordAt(index3));

        if (useFastPath) {
            seed(key, depth);

            if (!fastPath)
                return;
        }

        // Otherwise a candidate is built for the node, using the trace at the fractional position
        // and the surface there; it is scored and passed to relax.
        Candidate candidate = new Candidate(this, key, 1f, 1f, (float) depth);

        candidate.coefficients =
                computeProfile(volume.getSliceAt(value).getTraceAt(inlineIndex, crosslineIndex),
                               depth, surface.evaluate(inlineIndex, crosslineIndex));

        candidate.cost = score(candidate.coefficients);
        relax(candidate, key);

    }

    protected boolean isVisited(IntTriple key) {
        return visited[key.group][key.index][key.subIndex];
    }

    protected Candidate takeCell(IntTriple key) {
        int group = key.group;
        int index = key.index;
        int subIndex = key.subIndex;

        // The slot is cleared as it is read, so the same candidate cannot be taken twice; an empty
        // slot returns null.
        Candidate result = (Candidate) cells[group][index][subIndex];

        cells[group][index][subIndex] = null;

        return result;
    }

    @Override
    protected void storeNode(Candidate candidate) {
        cells[((IntTriple) candidate.key).group][((IntTriple) candidate.key).index][((IntTriple) candidate.key).subIndex] = candidate;
    }

    @Override
    protected void indexNode(Candidate candidate) {
        int group = ((IntTriple) candidate.key).group;
        int index = ((IntTriple) candidate.key).index;
        int subIndex = ((IntTriple) candidate.key).subIndex;

        // visited is set only here, so isVisited reports nodes that have been indexed, not nodes
        // that have merely been stored.
        visited[group][index][subIndex] = true;

        if (valueRecorder != null)
            valueRecorder.write(group, index, subIndex, candidate.depth);
        if (distanceRecorder != null)
            distanceRecorder.write(group, index, subIndex, candidate.scale);
    }

    protected Grid2D sampleVolume(IntTriple key) {
        // The arguments are in the order x, y, z (index, subIndex, group), unlike the [z][x][y]
        // order of the grids.
        return volume.getTrace2(key.index, key.subIndex, key.group);
    }

    protected Evaluable sampleSurface(IntTriple key) {
        return surface.evaluate(xAxis.coordAt(key.index), yAxis.coordAt(key.subIndex));
    }

    @Override
    protected void clearFrontier() {
        super.clearFrontier();

        // Once this runs the grids are gone, and isVisited, takeCell, storeNode or indexNode would
        // throw NullPointerException, so it must come after the search has finished.
        this.cells = null;
        this.visited = null;

    }

    /**
     * Returns up to eight lateral neighbours in the same z slice plus the nodes directly above and
     * below in z; each one is kept only if isValid accepts it. At x = 0, y = 0 and z = 0, only
     * (1,0), (0,1) and (1,1) remain laterally, plus z + 1, for at most four neighbours.
     */
    protected Collection neighbors(IntTriple key) {
        boolean fastPath = KernelSearch.fastPath;

        // closed[i][j] excludes the neighbour at offset (i - 1, j - 1); borders close whole rows/columns
        boolean[][] closed = new boolean[3][3];
        closed[1][1] = true;

        if (key.index == 0) {
            closed[0][0] = closed[0][1] = closed[0][2] = true;
        }

        if (key.subIndex == 0) {
            closed[0][0] = closed[1][0] = closed[2][0] = true;
        }

        if (key.index == xAxis.size() - 1) {
            closed[2][0] = closed[2][1] = closed[2][2] = true;
        }

        if (key.subIndex == yAxis.size() - 1) {
            closed[0][2] = closed[1][2] = closed[2][2] = true;
        }

        ArrayList result = new ArrayList();

        for (int i = -1; i <= 1; i++) {
            int index1 = key.index + i;

            for (int j = -1; j <= 1; j++) {
                if (!closed[i + 1][j + 1]) {
                    int index2 = key.subIndex + j;
                    addIfValid(result, index1, index2, key.group);
                }
                if (fastPath)
                    break;
            }
            if (fastPath)
                break;
        }

        // Vertical neighbours change only z, and stay within 0 to zAxis.size() - 1.
        if (key.group > 0) {
            addIfValid(result, key.index, key.subIndex, key.group - 1);
        }

        if (key.group + 1 < zAxis.size())
            addIfValid(result, key.index, key.subIndex, key.group + 1);

        return result;
    }

    private void addIfValid(ArrayList list, int index1, int index2, int index3) {
        if (isValid(index1, index2, index3))
            list.add(new IntTriple(index1, index2, index3));
    }

    /**
     * Subclasses decide which nodes may be entered, and every neighbour is checked against this
     * rule, vertical ones included.
     */
    protected abstract boolean isValid(int index1, int index2, int index3);

    /**
     * Returns false when no triangles have been indexed or when both ends are the same point.
     * Otherwise it tests the straight segment between the two candidates' (x, y, depth) against
     * the triangles near the starting column.
     */
    protected boolean intersects(Candidate from, Candidate to) {
        boolean fastPath = KernelSearch.fastPath;

        if (xAscending == null)
            return false;

        int x1 = ((IntTriple) from.key).index;
        int y1 = ((IntTriple) from.key).subIndex;
        float z1 = from.depth;

        int x2 = ((IntTriple) to.key).index;
        int y2 = ((IntTriple) to.key).subIndex;
        float z2 = to.depth;

        Set candidates;

        Point3D a = new Point3D(x1, y1, z1);
        Point3D b = new Point3D(x2, y2, z2);

        if (a.equals(b))
            return false;

        candidates = collectCandidates(x1, y1, z1, x2, y2, z2);

        LineSegment2 segment = new LineSegment2(a, b);

        Iterator triangles = candidates.iterator();

        while (triangles.hasNext()) {
            Triangle triangle = (Triangle) triangles.next();

            if (segment.accept(triangle) != null)
                return true;

            if (fastPath)
                break;
        }

        return false;
    }

    /**
     * Uses only the start column's x and y. The result is the union of triangles whose x or y
     * ordering falls within about one index of that column, which covers the one-index steps that
     * neighbors produces.
     */
    private Set collectCandidates(int x1, int y1, float z1, int x2, int y2, float z2) {
        Set[] xFragments = xSlabSets(x1);
        Set[] yFragments = ySlabSets(y1);

        return new UnionSet(new Collection[]{xFragments[0], xFragments[1],
                yFragments[0], yFragments[1]});

    }

    private Set[] xSlabSets(int x0) {
        // The search keys are degenerate triangles at x0 ± 1.0000000001. The margin just over one
        // keeps triangles sitting exactly at x0 - 1 or x0 + 1 inside the views, while which
        // triangles land in each view depends on TriangleComparator.
        Point3D upper = new Point3D(x0 + 1.0000000001, 0d, 0d);
        Point3D lower = new Point3D(x0 - 1.0000000001, 0d, 0d);

        Triangle t1 = new Triangle(lower, lower, lower);
        Triangle t2 = new Triangle(upper, upper, upper);

        return new Set[]{xDescending.tailSet(t1), xAscending.headSet(t2)};
    }

    private Set[] ySlabSets(int y0) {
        Point3D upper = new Point3D(0d, y0 + 1.0000000001, 0d);
        Point3D lower = new Point3D(0d, y0 - 1.0000000001, 0d);

        Triangle t1 = new Triangle(lower, lower, lower);
        Triangle t2 = new Triangle(upper, upper, upper);

        return new Set[]{yDescending.tailSet(t1), yAscending.headSet(t2)};
    }

    /**
     * Projects each source triangle's vertices into index space, adds the triangles to an
     * IndexedComplex, sets four LevelClipper targets on the complex, and then loads the complex's
     * triangles into the four sorted sets.
     */
    private void buildIndex(Iterable inputs) {
        boolean fastPath = KernelSearch.fastPath;

        AxisSpec spec =
                ((InlineOption) xAxis.getCoordinateSystem()).getValue().getInverseProjection();

        IndexedComplex complex = new IndexedComplex();

        Map vertices = new HashMap();

        Iterator componentIterator = inputs.iterator();

        while (componentIterator.hasNext()) {
            Graph2 component = (Graph2) componentIterator.next();
            Iterator triangleIterator = component.getKeys().iterator();

            while (triangleIterator.hasNext()) {
                Triangle source = (Triangle) triangleIterator.next();

                Iterator vertexIterator = null;
                Point3D projection = null;
                Point3D v1 = null;
                Point3D v2 = null;
                Point3D v3 = null;

                vertexIterator = source.getVertices().iterator();

                while (vertexIterator.hasNext()) {
                    Point3D vertex = (Point3D) vertexIterator.next();

                    // Each distinct vertex is projected only once and cached, so triangles that
                    // share a corner map it to the same point.
                    if (!vertices.containsKey(vertex)) {
                        Point2D.Double xy = spec.project(vertex.getX(), vertex.getY());
                        // Only x and y are snapped to the nearest axis index; z is kept exactly as
                        // given.
                        projection = new Point3D(xAxis.nearestIndex(xy.x), yAxis.nearestIndex(xy.y), vertex.getZ());
                        vertices.put(vertex, projection);

                    }

                    projection = (Point3D) vertices.get(vertex);

                    // The first three vertices fill v1, v2 and v3 in turn, and any further vertex
                    // overwrites v3.
                    if (v1 == null) {
                        v1 = projection;

                        if (!fastPath)
                            continue;
                    }
                    if (v2 == null) {
                        v2 = projection;

                        if (fastPath)
                            v3 = projection;
                    }
                    else
                        v3 = projection;

                    if (fastPath)
                        break;
                }

                Triangle target = new Triangle(v1, v2, v3);

                complex.setSource(target);

                if (fastPath)
                    break;
            }

            if (fastPath)
                break;
        }

        // Each clipper gets a direction and a point one index beyond a grid edge: x = -1, y = -1,
        // x = xAxis.size() and y = yAxis.size(). A MathException2 skips the clippers after it, and
        // the index is still built.
        try {
            complex.setTarget(new LevelClipper(new Vector3(1, 0, 0), new Point3D(-1, 0, 0)));
            complex.setTarget(new LevelClipper(new Vector3(0, 1, 0), new Point3D(0, -1, 0)));
            complex.setTarget(new LevelClipper(new Vector3(-1, 0, 0), new Point3D(xAxis.size(), 0, 0)));
            complex.setTarget(new LevelClipper(new Vector3(0, -1, 0), new Point3D(0, yAxis.size(), 0)));
        }
        catch (MathException2 e) {
        }

        xAscending = new TreeSet(new TriangleComparator(0, true));
        xDescending = new TreeSet(new TriangleComparator(0, false));
        yAscending = new TreeSet(new TriangleComparator(1, true));
        yDescending = new TreeSet(new TriangleComparator(1, false));

        Iterator triangles = complex.getKeys().iterator();

        while (triangles.hasNext()) {
            Triangle triangle = (Triangle) triangles.next();

            // A TreeSet drops an element that its comparator rates equal to one already present,
            // so two triangles with the same key in one ordering leave only one of them in that
            // set.
            xAscending.add(triangle);
            yAscending.add(triangle);
            xDescending.add(triangle);
            yDescending.add(triangle);

            if (fastPath)
                break;
        }

    }


    /**
     * These overrides cast the base class's Comparable keys to IntTriple, so any other key type
     * throws ClassCastException.
     */
    @Override
    protected Evaluable surfaceOf(Comparable key) {
        return sampleSurface((IntTriple) key);
    }

    @Override
    protected Grid2D profileOf(Comparable key) {
        return sampleVolume((IntTriple) key);
    }

    @Override
    protected boolean checkVisited(Comparable key) {
        return isVisited((IntTriple) key);
    }

    @Override
    protected Candidate removeNode(Comparable key) {
        return takeCell((IntTriple) key);
    }

    @Override
    protected Iterable neighbors(Comparable key) {
        return neighbors((IntTriple) key);
    }

}
