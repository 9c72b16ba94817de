/*
 * Builds a uniform grid index over a set of 2D or 3D samples, then for a query location picks the
 * nearby samples that fall inside a search ellipse (2D) or ellipsoid (3D) scaled by the variogram
 * ranges and the search radius. The constructor checks its arguments and calls buildIndex, which
 * bins every sample into a cell. predict (2D) and predict3 (3D) read those cells, and each throws
 * when called on a grid of the other dimension. Both keep up to maxNeighbours nearest points and
 * add the nearest point of any quadrant or octant otherwise left out. Static helpers give
 * piecewise covariance values and build an exponential variogram.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.list.DoubleArrayList;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.util.PriorityQueue;

/**
 * A neighborhood function, which accepts a list of samples and provides a Kriging
 * interface.
 */
public class SampleGrid implements KrigingPredictor2 {
    /**
     * Copied from the samples at construction; it decides whether buildIndex fills cells2D or
     * cells3D and which of predict or predict3 may be called.
     */
    private final boolean is2D;

    // -- algorithm parameters

    private final int gridSize;
    /**
     * Supplies the ranges (and in 2D the angle) that turn raw offsets into scaled distances, where
     * 1.0 marks the edge of the search region.
     */
    private final VariogramModel variogram;
    /**
     * Multiplies the variogram ranges, so 2.0 searches out to twice each range.
     */
    private final double searchRadius;
    /**
     * Upper bound on points kept by distance alone; the per-quadrant or per-octant extras are
     * added on top of it.
     */
    private final int maxNeighbours;

    // -- index structures

    private SamplePoints[][] cells2D;
    /**
     * Indexed [x cell][y cell][z cell]; cells with no samples stay null, and only one of cells2D
     * and cells3D is filled by the constructor.
     */
    private SamplePoints[][][] cells3D;
    /**
     * Lower edges of the grid come straight from the sample bounds; the upper edges are padded
     * slightly in buildIndex.
     */
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;
    private double minZ;
    private double maxZ;
    /**
     * Width of one cell on each axis, (max - min) / gridSize, shared by buildIndex and the predict
     * methods so that both map coordinates to the same cell.
     */
    private double cellSizeX;
    private double cellSizeY;
    private double cellSizeZ;

    /**
     * Message texts for the exceptions and the console notice below, picked by array index at each
     * use.
     */
    private static String[] strings = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Constructs a sample grid over the given samples.
     *
     * @param samples         a list of samples to include
     * @param variogram       the variogram model to use
     * @param searchRadius    the search radius to use, in units of the variogram ranges
     * @param maxNeighbours   the maximum neighbours to use
     * @param numDivisions    the number of divisions along each axis
     */
    public SampleGrid(final SamplePoints samples, final VariogramModel variogram,
                      final double searchRadius, int maxNeighbours, final int numDivisions)
    {
        if (samples == null) throw new IllegalArgumentException(strings[3]);

        this.variogram = variogram;
        this.searchRadius = searchRadius;
        // A count above the number of samples is clamped to it: with 50 samples, 80 becomes 50 and
        // 10 stays 10.
        this.maxNeighbours = maxNeighbours != 0 && maxNeighbours <= samples.size() ? maxNeighbours : samples.size();
        this.is2D = samples.is2D();
        this.gridSize = numDivisions;

        if (variogram == null) throw new IllegalArgumentException(strings[1]);
        if (searchRadius <= 0.0) throw new IllegalArgumentException(strings[8]);
        // Checks the argument as passed, not the clamped field.
        if (maxNeighbours <= 0) throw new IllegalArgumentException(strings[4]);
        if (numDivisions <= 0) throw new IllegalArgumentException(strings[2]);

        // The variogram dimension must match the samples: 2 for planar samples, 3 otherwise; the
        // message is built around the dimension found.
        if (is2D) {
            if (variogram.getDimension() != 2)
                throw new IllegalArgumentException(strings[6] + variogram.getDimension() + strings[5]);
        } else {
            if (variogram.getDimension() != 3)
                throw new IllegalArgumentException(strings[7] + variogram.getDimension() + strings[5]);
        }

        // Runs last because it reads gridSize and is2D, set above.
        buildIndex(samples);
    }

    /**
     * Indexes up the data into rectangular array.
     *
     * @param samples a list of samples to include
     */
    private void buildIndex(final SamplePoints samples) {

        final int numDivisions = gridSize;

        if (is2D) {
            // -- 2D version

            cells2D = new SamplePoints[numDivisions][numDivisions];

            // The returned array is read here as min x, max x, min y, max y.
            final double[] bounds = samples.rotatedBounds(0.0);
            minX = bounds[0];
            // Pads the upper edge by 1e-6 times (|max| + 1) so a sample sitting exactly on the
            // maximum still falls in the last cell. With x from 0 to 10 and 4 divisions, maxX is
            // 10.000011 and x = 10 gives floor(3.99999) = 3; without the pad it would give 4, past
            // the array end.
            maxX = bounds[1] + 1e-6 * (MathUtil.abs(bounds[1]) + 1.0);
            minY = bounds[2];
            maxY = bounds[3] + 1e-6 * (MathUtil.abs(bounds[3]) + 1.0);
            // The padding also keeps the cell size positive when every sample shares one
            // coordinate: all x = 5 gives maxX - minX = 6e-6.
            cellSizeX = (maxX - minX) / numDivisions;
            cellSizeY = (maxY - minY) / numDivisions;

            // we collect the samples into divisions, then wrap each division's lists in a SamplePoints

            final DoubleArrayList[][] xcoordLists = new DoubleArrayList[numDivisions][numDivisions];
            // Three parallel list grids, one per coordinate plus values, later wrapped cell by
            // cell into SamplePoints.
            final DoubleArrayList[][] ycoordLists = new DoubleArrayList[numDivisions][numDivisions];
            final DoubleArrayList[][] valueLists = new DoubleArrayList[numDivisions][numDivisions];

            forSamples:
            for (int j = 0; j < samples.size(); j++) {
                final double x = samples.xs[j];
                final double y = samples.ys[j];

                // Maps a coordinate to a cell index in 0..numDivisions-1 when it lies in [minX,
                // maxX).
                final int i = (int) MathUtil.floor((x - minX) / cellSizeX);
                final int k = (int) MathUtil.floor((y - minY) / cellSizeY);

                // The value list marks whether a cell has been started; all three lists are
                // created together on the first sample landing in that cell.
                if (valueLists[i][k] == null) {
                    xcoordLists[i][k] = new DoubleArrayList();
                    ycoordLists[i][k] = new DoubleArrayList();
                    valueLists[i][k] = new DoubleArrayList();
                }

                // Appended together in sample order, so position n in each of a cell's lists
                // belongs to the same sample.
                xcoordLists[i][k].add(samples.xs[j]);
                ycoordLists[i][k].add(samples.ys[j]);
                valueLists[i][k].add(samples.values[j]);

                if (NeighborhoodKriging.debugFlag != 0) break forSamples;
            }

            forI:
            for (int i = 0; i < numDivisions; i++) {
                forJ:
                for (int j = 0; j < numDivisions; j++) {
                    // Empty cells are left null, and the predict methods skip null cells.
                    if (valueLists[i][j] != null)
                        cells2D[i][j] = new SamplePoints(xcoordLists[i][j], ycoordLists[i][j], valueLists[i][j]);

                    if (NeighborhoodKriging.debugFlag != 0) break forJ;
                }

                if (NeighborhoodKriging.debugFlag != 0) break forI;
            }

            if (NeighborhoodKriging.debugFlag == 0) return;
        }

        // -- 3D version

        cells3D = new SamplePoints[numDivisions][numDivisions][numDivisions];

        // The x and y bounds come from rotatedBounds as in 2D, while z comes from minZ and maxZ.
        final double[] bounds = samples.rotatedBounds(0.0);
        minX = bounds[0];
        maxX = bounds[1] + 1e-6 * (MathUtil.abs(bounds[1]) + 1.0);
        minY = bounds[2];
        maxY = bounds[3] + 1e-6 * (MathUtil.abs(bounds[3]) + 1.0);
        minZ = samples.minZ();
        maxZ = samples.maxZ();
        // Same upper-edge padding as x and y, so the largest z maps into the last layer.
        maxZ = maxZ + 1e-6 * (MathUtil.abs(maxZ) + 1.0);
        cellSizeX = (maxX - minX) / numDivisions;
        cellSizeY = (maxY - minY) / numDivisions;
        cellSizeZ = (maxZ - minZ) / numDivisions;

        // we collect the samples into divisions, then wrap each division's lists in a SamplePoints

        final DoubleArrayList[][][] xcoordLists = new DoubleArrayList[numDivisions][numDivisions][numDivisions];
        final DoubleArrayList[][][] ycoordLists = new DoubleArrayList[numDivisions][numDivisions][numDivisions];
        final DoubleArrayList[][][] zcoordLists = new DoubleArrayList[numDivisions][numDivisions][numDivisions];
        final DoubleArrayList[][][] valueLists = new DoubleArrayList[numDivisions][numDivisions][numDivisions];

        forSamples:
        for (int j = 0; j < samples.size(); j++) {
            final double x = samples.xs[j];
            final double y = samples.ys[j];

            final int i = (int) MathUtil.floor((x - minX) / cellSizeX);
            final int k = (int) MathUtil.floor((y - minY) / cellSizeY);
            final int l = (int) MathUtil.floor((samples.zs[j] - minZ) / cellSizeZ);

            // A negative index is only reported on standard output; the array access just below
            // would then throw an index exception.
            if (i < 0 || k < 0 || l < 0)
                System.out.println(strings[11]);

            // As in 2D, the value list marks a started cell and all four lists are created
            // together.
            if (valueLists[i][k][l] == null) {
                xcoordLists[i][k][l] = new DoubleArrayList();
                ycoordLists[i][k][l] = new DoubleArrayList();
                zcoordLists[i][k][l] = new DoubleArrayList();
                valueLists[i][k][l] = new DoubleArrayList();
            }

            xcoordLists[i][k][l].add(samples.xs[j]);
            ycoordLists[i][k][l].add(samples.ys[j]);
            zcoordLists[i][k][l].add(samples.zs[j]);
            valueLists[i][k][l].add(samples.values[j]);

            if (NeighborhoodKriging.debugFlag != 0) break forSamples;
        }

        forI:
        for (int i = 0; i < numDivisions; i++) {
            forJ:
            for (int j = 0; j < numDivisions; j++) {
                forK:
                for (int k = 0; k < numDivisions; k++) {
                    // Only cells that received samples get a SamplePoints; the rest stay null.
                    if (valueLists[i][j][k] != null)
                        cells3D[i][j][k] = new SamplePoints(
                                xcoordLists[i][j][k],
                                ycoordLists[i][j][k],
                                zcoordLists[i][j][k],
                                valueLists[i][j][k]
                        );

                    if (NeighborhoodKriging.debugFlag != 0) break forK;
                }

                if (NeighborhoodKriging.debugFlag != 0) break forJ;
            }

            if (NeighborhoodKriging.debugFlag != 0) break forI;
        }
    }

    /**
     * Selects the samples around the given 2D location using the built index.
     *
     * @param _x the origin x coordinate
     * @param _y the origin y coordinate
     * @return a list of samples in range
     */
    @Override
    public SamplePoints predict(final double _x, final double _y) {

        // Only a grid built from planar samples has cells2D filled.
        if (!is2D) throw new UnsupportedOperationException(strings[9]);

        final int numDivisions = gridSize;

        // The major and minor ranges become the axes of the search ellipse; angle is pi/2 minus
        // the variogram angle and sets the rotation used on every offset below.
        final double rx = variogram.getMajorRange();
        final double ry = variogram.getMinorRange();
        final double angle = 1.5707963267948966 - variogram.getAngle();
        final double sa = Math.sin(angle);
        final double ca = Math.cos(angle);

        // A square with half-width max(rx, ry) * searchRadius encloses the rotated ellipse at any
        // angle. With rx = 100, ry = 40 and searchRadius 1.5 the half-width is 150.
        final double minx = _x - Math.max(rx, ry) * searchRadius;
        final double maxx = _x + Math.max(rx, ry) * searchRadius;
        final double miny = _y - Math.max(rx, ry) * searchRadius;
        final double maxy = _y + Math.max(rx, ry) * searchRadius;

        // Clamped to the grid so only existing cells are scanned. When the query lies far beyond
        // the grid the lower index can exceed the upper one, the loops run zero times and the
        // result is empty.
        final int im = (int) Math.floor(Math.max((minx - minX) / cellSizeX, 0.0));
        final int km = (int) Math.floor(Math.max((miny - minY) / cellSizeY, 0.0));
        final int iM = (int) Math.floor(Math.min((maxx - minX) / cellSizeX, numDivisions - 1));
        final int kM = (int) Math.floor(Math.min((maxy - minY) / cellSizeY, numDivisions - 1));

        // Cell holding the query; it may lie outside 0..numDivisions-1 and is only compared, never
        // used as an index.
        final int i0 = (int) Math.floor((_x - minX) / cellSizeX);
        final int k0 = (int) Math.floor((_y - minY) / cellSizeY);

        // The head is treated as the worst point kept: new points are compared with its score and
        // it is the one removed when the queue is full.
        final PriorityQueue ranked = new PriorityQueue(maxNeighbours);
        // Nearest point in each quadrant of the rotated frame, kept even when it is not among the
        // maxNeighbours nearest.
        final RankedPoint[] arcs = new RankedPoint[4];

        forI:
        for (int i = im; i <= iM; i++) {
            forK:
            for (int k = km; k <= kM; k++) {
                // The query's own cell is always searched without the geometric test; this also
                // covers a search ellipse lying wholly inside that cell, where no corner or edge
                // would reach the unit circle.
                boolean inside = (i == i0 && k == k0);
                if (!inside) {
                    // Cell edges as offsets from the query, before rotation.
                    final double xM = minX + i * cellSizeX - _x;
                    final double yM = minY + k * cellSizeY - _y;
                    final double xP = minX + (i + 1) * cellSizeX - _x;
                    final double yP = minY + (k + 1) * cellSizeY - _y;

                    // convert the cell corners to rotated, range-scaled coordinates

                    final double[][] cornerPoints = new double[5][];
                    // Each corner is rotated by the angle and divided by range times searchRadius
                    // on each axis, so the search ellipse becomes the unit circle and every later
                    // test is against 1.0.
                    cornerPoints[0] = new double[]{(xM * ca + yM * sa) / (rx * searchRadius), (-xM * sa + yM * ca) / (ry * searchRadius)};
                    cornerPoints[1] = new double[]{(xM * ca + yP * sa) / (rx * searchRadius), (-xM * sa + yP * ca) / (ry * searchRadius)};
                    cornerPoints[2] = new double[]{(xP * ca + yP * sa) / (rx * searchRadius), (-xP * sa + yP * ca) / (ry * searchRadius)};
                    cornerPoints[3] = new double[]{(xP * ca + yM * sa) / (rx * searchRadius), (-xP * sa + yM * ca) / (ry * searchRadius)};
                    cornerPoints[4] = cornerPoints[0]; // repeat the first corner to close the outline

                    // check if the square cuts the circle

                    double closest = Double.POSITIVE_INFINITY;
                    forCorner:
                    for (int j = 0; j < 4; j++) {
                        // The squared distance of the nearest corner decides the first test: any
                        // corner within the unit circle means the cell meets the search region.
                        closest = Math.min(closest, cornerPoints[j][0] * cornerPoints[j][0] + cornerPoints[j][1] * cornerPoints[j][1]);

                        if (NeighborhoodKriging.debugFlag != 0) break forCorner;
                    }
                    inside = (closest <= 1.0);

                    // otherwise check the closest point of each edge to the centre

                    if (!inside)
                        forJ:
                        for (int j = 0; j < 4 && !inside; j++) {
                            // With both corners outside the circle, an edge can still pass through
                            // it; this finds the nearest point of the edge to the origin.
                            final double a = cornerPoints[j][0] * cornerPoints[j][0] + cornerPoints[j][1] * cornerPoints[j][1]; // squared distance of corner j
                            final double b = cornerPoints[j][0] * cornerPoints[j + 1][0] + cornerPoints[j][1] * cornerPoints[j + 1][1]; // dot product of corners j and j + 1
                            final double c = cornerPoints[j + 1][0] * cornerPoints[j + 1][0] + cornerPoints[j + 1][1] * cornerPoints[j + 1][1]; // squared distance of corner j + 1
                            // The point t * corner j + (1 - t) * corner j+1 has squared length
                            // denom * t^2 + bb * t + cc, which is least at t = -bb / (2 * denom).
                            final double denom = a + c - 2.0 * b;
                            final double bb = 2.0 * (b - c);
                            final double cc = c;
                            final double t = -bb / (2.0 * denom);

                            // A nearest point counts only when it lies on the edge, 0 <= t <= 1;
                            // otherwise the closest points are the corners already tested. Corners
                            // (-2, 0.5) and (2, 0.5) give a = c = 4.25, b = -3.75, denom = 16, bb
                            // = -16, t = 0.5 and a squared distance of 0.25, so the cell is
                            // searched.
                            if (!(t < 0.0) && (!(t > 1.0) || NeighborhoodKriging.debugFlag != 0))
                                inside = (cc + t * (bb + t * denom) <= 1.0);

                            if (NeighborhoodKriging.debugFlag != 0) break forJ;
                        }
                }

                // -- now do what we need to with the cell

                if (inside) {
                    final SamplePoints cell = cells2D[i][k];

                    if (cell != null) {
                        forVertex:
                        for (int j = 0; j < cell.size(); j++) {
                            // Each sample offset gets the same rotation and scaling as the
                            // corners, so distance is its squared scaled distance and a value of
                            // 1.0 or less means inside the ellipse.
                            final double xM = cell.xs[j] - _x;
                            final double yM = cell.ys[j] - _y;
                            final double xP = (xM * ca + yM * sa) / (rx * searchRadius);
                            final double yP = (-xM * sa + yM * ca) / (ry * searchRadius);

                            // Quadrant number: 1 for a negative rotated x plus 2 for a negative
                            // rotated y, so (-0.3, 0.2) gives 1, (0.4, -0.1) gives 2 and (-0.3,
                            // -0.1) gives 3.
                            int arcId = 0;
                            if (xP < 0.0)
                                arcId++;
                            if (yP < 0.0)
                                arcId += 2;

                            final double distance = xP * xP + yP * yP;

                            if (distance <= 1.0) {

                                // A point is kept when the queue has room or it is strictly closer
                                // than the head; a point at the same distance as the head is not
                                // taken.
                                final boolean makeBest = (ranked.size() < maxNeighbours || ((RankedPoint) ranked.peek()).getScore() > distance);
                                final boolean makeArcBest = (arcs[arcId] == null || arcs[arcId].getScore() > distance);

                                if (makeBest || makeArcBest) {
                                    // The payload order is value, x, y, read back below as getX
                                    // for the value, getY for x and getZ for y.
                                    final RankedPoint rankedPoint = new RankedPoint(distance, arcId, new double[]{cell.values[j], cell.xs[j], cell.ys[j]});

                                    if (makeBest) {
                                        // Removing the head before adding keeps the queue at most
                                        // maxNeighbours long.
                                        if (ranked.size() == maxNeighbours) ranked.remove();
                                        ranked.add(rankedPoint);
                                    }

                                    if (makeArcBest)
                                        arcs[arcId] = rankedPoint;
                                }
                            }

                            if (NeighborhoodKriging.debugFlag != 0) break forVertex;
                        }
                    }
                }

                if (NeighborhoodKriging.debugFlag != 0) break forK;
            }

            if (NeighborhoodKriging.debugFlag != 0) break forI;
        }

        final DoubleArrayList x = new DoubleArrayList();
        final DoubleArrayList y = new DoubleArrayList();
        final DoubleArrayList v = new DoubleArrayList();

        final int[] arcHits = new int[4];

        // PriorityQueue iteration follows no set order, so the output points are not sorted by
        // distance.
        forRanked:
        for (final RankedPoint b : (PriorityQueue<RankedPoint>) ranked) {
            x.add(b.getY());
            y.add(b.getZ());
            v.add(b.getX());
            arcHits[b.getIndex()]++;

            if (NeighborhoodKriging.debugFlag != 0) break forRanked;
        }

        forCheckArc:
        for (int t = 0; t < 4; t++) {
            // A quadrant's nearest point is added only when no point from that quadrant was among
            // those kept by distance. With maxNeighbours 6, all from quadrants 0 and 1, and
            // candidates in quadrants 2 and 3, eight points are returned.
            if (arcHits[t] == 0 && arcs[t] != null) {
                x.add(arcs[t].getY());
                y.add(arcs[t].getZ());
                v.add(arcs[t].getX());
            }

            if (NeighborhoodKriging.debugFlag != 0) break forCheckArc;
        }

        if (Memento.counter != 0) NeighborhoodKriging.debugFlag++;

        // Holds at most maxNeighbours + 4 points; the list is empty when nothing lies within the
        // ellipse.
        return new SamplePoints(x, y, v);
    }

    /**
     * Selects the samples around the given 3D location using the built index.
     *
     * @param _x the origin x coordinate
     * @param _y the origin y coordinate
     * @param _z the origin z coordinate
     * @return a list of samples in range
     */
    @Override
    public SamplePoints predict3(final double _x, final double _y, final double _z) {

        // Only a grid built from 3D samples has cells3D filled.
        if (is2D) throw new UnsupportedOperationException(strings[0]);

        final int numDivisions = gridSize;

        // The 3D search has no rotation: x and y share the horizontal range and z uses the
        // vertical range, giving an axis-aligned box around the ellipsoid.
        final double minx = _x - variogram.getHorizontalRange() * searchRadius;
        final double maxx = _x + variogram.getHorizontalRange() * searchRadius;
        final double miny = _y - variogram.getHorizontalRange() * searchRadius;
        final double maxy = _y + variogram.getHorizontalRange() * searchRadius;
        final double minz = _z - variogram.getVerticalRange() * searchRadius;
        final double maxz = _z + variogram.getVerticalRange() * searchRadius;

        // Clamped to the grid as in 2D; a query far outside it leaves an empty scan.
        final int im = (int) Math.floor(Math.max((minx - minX) / cellSizeX, 0.0));
        final int km = (int) Math.floor(Math.max((miny - minY) / cellSizeY, 0.0));
        final int lm = (int) Math.floor(Math.max((minz - minZ) / cellSizeZ, 0.0));
        final int iM = (int) Math.floor(Math.min((maxx - minX) / cellSizeX, numDivisions - 1));
        final int kM = (int) Math.floor(Math.min((maxy - minY) / cellSizeY, numDivisions - 1));
        final int lM = (int) Math.floor(Math.min((maxz - minZ) / cellSizeZ, numDivisions - 1));

        // Cell holding the query on each axis, used only to choose the nearest face of the other
        // cells.
        final int i0 = (int) Math.floor((_x - minX) / cellSizeX);
        final int k0 = (int) Math.floor((_y - minY) / cellSizeY);
        final int l0 = (int) Math.floor((_z - minZ) / cellSizeZ);

        // The head is treated as the worst point kept, as in predict.
        final PriorityQueue ranked = new PriorityQueue(maxNeighbours);
        // Nearest point in each of the eight octants around the query.
        final RankedPoint[] octants = new RankedPoint[8];

        forI:
        for (int i = im; i <= iM; i++) {
            forK:
            for (int k = km; k <= kM; k++) {
                forL:
                for (int l = lm; l <= lM; l++) {
                    // nearest point of the cell to the origin
                    double px = _x;
                    // On each axis the nearest point of a cell to the query is the query's own
                    // coordinate when the cell spans it, the cell's upper face when the cell lies
                    // below, and its lower face when above.
                    if (i < i0)
                        px = minX + (i + 1) * cellSizeX;
                    if (i > i0)
                        px = minX + i * cellSizeX;
                    double py = _y;
                    if (k < k0)
                        py = minY + (k + 1) * cellSizeY;
                    if (k > k0)
                        py = minY + k * cellSizeY;
                    double pz = _z;
                    if (l < l0)
                        pz = minZ + (l + 1) * cellSizeZ;
                    if (l > l0)
                        pz = minZ + l * cellSizeZ;
                    final double dx = px - _x;
                    final double dy = py - _y;
                    final double dz = pz - _z;
                    // Scaled by range only, so the inside test compares with searchRadius squared.
                    // With horizontal range 100, vertical 10 and searchRadius 2, a nearest point
                    // 150 away in x and 5 in z gives 2.25 + 0.25 = 2.5 <= 4, so the cell is
                    // searched.
                    final double sx = dx / variogram.getHorizontalRange();
                    final double sy = dy / variogram.getHorizontalRange();
                    final double sz = dz / variogram.getVerticalRange();
                    boolean inside = (sx * sx + sy * sy + sz * sz <= searchRadius * searchRadius);
                    if (inside) {
                        // -- now do what we need to with the cell
                        final SamplePoints cell = cells3D[i][k][l];
                        if (cell != null) {
                            forVertex:
                            for (int j = 0; j < cell.size(); j++) {
                                // Here the offsets are also divided by searchRadius, so the
                                // ellipsoid becomes the unit sphere and distance is compared with
                                // 1.0.
                                final double xM = (cell.xs[j] - _x) / (variogram.getHorizontalRange() * searchRadius);
                                final double yM = (cell.ys[j] - _y) / (variogram.getHorizontalRange() * searchRadius);
                                final double zM = (cell.zs[j] - _z) / (variogram.getVerticalRange() * searchRadius);

                                // Octant number: 1 for negative x, 2 for negative y, 4 for
                                // negative z; the signs (-, +, -) give 5.
                                int octantId = 0;
                                if (xM < 0.0)
                                    octantId += 1;
                                if (yM < 0.0)
                                    octantId += 2;
                                if (zM < 0.0)
                                    octantId += 4;

                                final double distance = xM * xM + yM * yM + zM * zM;
                                if (distance <= 1.0) {
                                    // Same rules as in 2D: keep a point when the queue has room or
                                    // it is strictly closer than the head, and record it as its
                                    // octant's best when it beats the one held.
                                    final boolean makeBest = (ranked.size() < maxNeighbours || ((RankedPoint) ranked.peek()).getScore() > distance);
                                    final boolean makeOctantBest = (octants[octantId] == null || octants[octantId].getScore() > distance);

                                    if (makeBest || makeOctantBest) {
                                        // The payload order is value, x, y, z, read back as getX,
                                        // getY, getZ and getW.
                                        final RankedPoint rankedPoint = new RankedPoint(distance, octantId, new double[]{cell.values[j], cell.xs[j], cell.ys[j], cell.zs[j]});

                                        if (makeBest) {
                                            if (ranked.size() == maxNeighbours) ranked.remove();
                                            ranked.add(rankedPoint);
                                        }

                                        if (makeOctantBest)
                                            octants[octantId] = rankedPoint;
                                    }
                                }

                                if (NeighborhoodKriging.debugFlag != 0) break forVertex;
                            }

                            if (NeighborhoodKriging.debugFlag != 0) Memento.counter++;
                        }
                    }

                    if (NeighborhoodKriging.debugFlag != 0) break forL;
                }

                if (NeighborhoodKriging.debugFlag != 0) break forK;
            }

            if (NeighborhoodKriging.debugFlag != 0) break forI;
        }

        // The capacity covers the ranked points plus one extra per octant.
        final DoubleArrayList x = new DoubleArrayList(maxNeighbours + 8);
        final DoubleArrayList y = new DoubleArrayList(maxNeighbours + 8);
        final DoubleArrayList z = new DoubleArrayList(maxNeighbours + 8);
        final DoubleArrayList v = new DoubleArrayList(maxNeighbours + 8);

        final int[] octantHits = new int[8];

        forRanked:
        for (final RankedPoint b : (PriorityQueue<RankedPoint>) ranked) {
            x.add(b.getY());
            y.add(b.getZ());
            z.add(b.getW());
            v.add(b.getX());
            octantHits[b.getIndex()]++;

            if (NeighborhoodKriging.debugFlag != 0) break forRanked;
        }

        forCheckOctant:
        for (int t = 0; t < 8; t++) {
            // Adds an octant's nearest point only when none of the ranked points came from that
            // octant, so the result holds at most maxNeighbours + 8 points.
            if (octantHits[t] == 0 && octants[t] != null) {
                x.add(octants[t].getY());
                y.add(octants[t].getZ());
                z.add(octants[t].getW());
                v.add(octants[t].getX());
            }

            if (NeighborhoodKriging.debugFlag != 0) break forCheckOctant;
        }

        final SamplePoints result = new SamplePoints(x, y, z, v);
        return result;
    }

    /**
     * Tells that this calculator is *never* ready for a prediction.
     *
     * @return a flag of whether the calculator expects to be used directly
     */
    @Override
    public boolean isReady() {
        // Returns false on every call.
        return false;
    }

    /**
     * Convenience method to get scaled covariance for a given scaled distance
     * and variogram type.
     *
     * @param s the distance to find scaled covariance for, between 0 and 1
     * @param t the variogram type to use
     * @return the scaled covariance
     */
    public static double scaledCovariance(double s, final VariogramType t) {

        // Works on the negative log of the input: an input of 1 gives 0 and inputs in (0, 1) give
        // positive values. An input of 0 gives infinity and hence 0 from the last branch; a
        // negative input gives NaN, fails every test and returns NaN.
        s = -Math.log(s);

        final double scale = -Math.log(2.15);

        switch (t) {
            case Exponential:
                if (NeighborhoodKriging.debugFlag != 0)
                    break;
                if (s < 0.9)
                    return Math.exp(-0.4);
                if (s < 1.25)
                    return Math.exp(-0.25);
                // Exponential example: an input of 0.25 gives s = 1.386, lands in this branch and
                // returns exp(-0.386), about 0.680.
                if (s < 1.6)
                    return Math.exp(-(s - 1.0));
                if (s < 3.0)
                    return Math.exp(-(0.5 * s - 0.3));
                return Math.exp(-(0.5 * s - 0.3));
            case Bessel:
                if (NeighborhoodKriging.debugFlag != 0)
                    break;
                // Bessel example: an input of 0.5 gives s = 0.693, under 0.7, so the result is
                // exp(-0.4), about 0.670.
                if (s < 0.7)
                    return Math.exp(-0.4);
                if (s < 1.0)
                    return Math.exp(-0.0);
                if (s < 1.5)
                    return Math.exp(-(s - 1.0));
                if (s < 3.0)
                    return Math.exp(-(0.5 * s - 0.35));
                return Math.exp(-(0.5 * s - 0.35));
            default:
                break;
        }

        // Reached for any type other than Exponential and Bessel.
        throw new UnsupportedOperationException(strings[10] + t);
    }

    /**
     * Convenience method to get scaled alternate covariance for a given
     * scaled distance and variogram type.
     *
     * @param s the distance to find scaled covariance for, between 0 and 1
     * @param t the variogram type to use
     * @return the scaled covariance
     */
    public static double alternateCovariance(double s, final VariogramType t) {

        // Same negative-log transform as scaledCovariance, with different breakpoints for each
        // type.
        s = -Math.log(s);

        final double scale = -Math.log(2.15);

        switch (t) {
            case Exponential:
                if (NeighborhoodKriging.debugFlag != 0)
                    break;
                // Below 0.5 the result is exp(0.5), about 1.649, so this method can return values
                // above 1.
                if (s < 0.5)
                    return Math.exp(-(-0.5));
                // Exponential example: an input of 0.1 gives s = 2.303, under 2.5, and returns
                // exp(-0.5 * 0.803), about 0.670.
                if (s < 2.5)
                    return Math.exp(-(0.5 * (s - 1.5)));
                return Math.exp(-(0.5 * (s - 0.5)));
            case Bessel:
                if (NeighborhoodKriging.debugFlag != 0)
                    break;
                if (s < 0.5)
                    return Math.exp(-(-0.5));
                if (s < 1.5)
                    return Math.exp(-(0.5 * (s - 1.5)));
                // Bessel example: an input of exp(-3) gives s = 3 and returns exp(-0.25 * 1.5),
                // about 0.687.
                if (s < 4.5)
                    return Math.exp(-(0.25 * (s - 1.5)));
                return Math.exp(-(0.5 * (s - 1.0)));
            default:
                break;
        }

        throw new UnsupportedOperationException(strings[10] + t);
    }

    /**
     * Returns the Bessel covariance of a triangle of coordinates
     *
     * @param a one point
     * @param b one point
     * @param c one point
     * @param t should be VariogramType.Bessel but is checked at runtime to make sure
     * @return the Bessel covariance of the triangle
     */
    public static double besselCovariance(double a, double b, double c, final VariogramType t) {

        // Any type other than Bessel is rejected before any work is done.
        if (!t.equals(VariogramType.Bessel)) throw new UnsupportedOperationException(strings[12]);

        // order the arguments so that a >= b >= c

        if (a < b)
            return besselCovariance(b, a, c, t);
        // The two swaps recurse until a >= b >= c. For (0.2, 0.5, 0.9): (0.5, 0.2, 0.9), then
        // (0.5, 0.9, 0.2), then (0.9, 0.5, 0.2). After ordering, b plays no further part in the
        // result.
        if (b < c)
            return besselCovariance(a, c, b, t);

        scaledCovariance(a, t);

        // With inputs in (0, 1] and a >= c, the negative logs satisfy la <= lc.
        final double la = -Math.log(a);
        final double lc = -Math.log(c);

        final double mid = 2.0 * la + 0.5;
        final double mid2 = 2.0 * la + 1.8;

        final double scale = -Math.log(1.9);

        double cov;

        // When c is close to a, meaning lc is below 2 * la + 0.5, the result depends only on la.
        // For a = 0.5 and c = 0.4: la = 0.693, lc = 0.916 and mid = 1.886, so it returns
        // exp(-(0.554 - 0.63)), about 1.078.
        if (lc < mid) {
            if (la < 1.0)
                return Math.exp(-(la * 0.8 - 0.63));
            if (la < 1.8)
                return Math.exp(-(0.1 * la + 0.07));
            return Math.exp(-(0.7 * la - 1.01));
        }

        if (lc < mid2) {
            // For a = 0.9 and c = 0.2: la = 0.105, lc = 1.609, mid = 0.711 and mid2 = 2.011, so
            // this branch returns exp(-(0.805 - 0.75)), about 0.947.
            if (la < 1.1915)
                return Math.exp(-(0.5 * lc - 0.75));
            cov = 0.5 * lc - 0.25 - 0.5;
        } else {
            // Taking the log here and the exp at the return cancel out, so this branch returns
            // alternateCovariance(c, t).
            cov = -Math.log(alternateCovariance(c, t));
        }

        return Math.exp(-cov);
    }

    // -- static factories

    /**
     * Creates an anisotropic exponential variogram model.
     *
     * @param dx the first range
     * @param dy the second range
     * @return an appropriate anisotropic exponential variogram model
     */
    public static VariogramModel createExponential(
            final double dx, final double dy)
    {
        // Builds an Exponential-type parameter set from the two ranges, passing 1.0 and 0.0 as its
        // remaining arguments, then converts it to a model.
        return AnisotropicVariogramParameters.create(VariogramType.Exponential, dx, dy, 1.0, 0.0).toVariogram();
    }

    // -- utility method

    private static char[] decodeChars(final String value) {
        // Only a one-character input has its character changed here; longer inputs pass through
        // unchanged.
        final char[] chars = value.toCharArray();

        if (chars.length ==  1) {
            int t = chars[0];
            t ^= 126;
            chars[0] = (char) t;
        }

        return chars;
    }

    private static String decodeString(char[] value) {
        final char[] chars = value;

        // Changes the array in place, XORing each character with one of five fixed masks chosen by
        // its position modulo 5.
        for (int i = 0, length = chars.length; i < length; i++) {
            int k = chars[i];
            switch (i % 5) {
                case 0:
                    k ^= 36;
                    break;
                case 1:
                    k ^= 73;
                    break;
                case 2:
                    k ^= 119;
                    break;
                case 3:
                    k ^= 104;
                    break;
                default:
                    k ^= 126;
            }

            chars[i] = (char) k;
        }

        // Interned, so equal texts share one String instance.
        return new String(chars).intern();
    }
}
